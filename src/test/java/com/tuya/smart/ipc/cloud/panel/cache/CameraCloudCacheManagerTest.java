/*
 * Drives the cloud-storage cache manager against CameraCloudServer and records each callback as a
 * short string in events. Each test then waits for the nth event and compares it. setUp empties
 * the server, the device cache and the manager singleton. It then seeds serve statuses for
 * "nvr-uuid" and "cam-uuid", two days for "cam" and "child", and a key for "child" only. await()
 * pumps the main looper until the expected count of events is reached.
 */
package com.tuya.smart.ipc.cloud.panel.cache;

import static android.os.Looper.getMainLooper;
import static java.util.stream.Collectors.joining;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.tuya.smart.android.network.CameraCloudServer;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraCloudCacheManagerTest implements CameraCloudCacheManager.ICloudCacheManagerCallback,
        CameraCloudCacheManager.ICloudStorageUrlCallback {
    /**
     * A copy-on-write list, because callbacks may append from other threads while await() reads
     * the size on the test thread.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private CameraCloudCacheManager manager;

    @Before
    public void setUp() {
        CameraCloudServer.clear();
        TuyaHomeSdk.getDataInstance().clear();
        // The singleton outlives a single test, and the last test depends on its cached URL.
        // Resetting before each test keeps those results from leaking into the next test.
        CameraCloudCacheManager.getInstance().reset();
        manager = CameraCloudCacheManager.getInstance();
        CameraCloudServer.setServeStatus("nvr-uuid", "running");
        CameraCloudServer.setServeStatus("cam-uuid", "running");
        for (String devId : new String[]{"cam", "child"}) {
            // Days are added newer first, yet the loading test expects "days 20240101 20240102",
            // so the order seen in callbacks does not follow insertion.
            CameraCloudServer.addDay(devId, "20240102", 200, 299);
            CameraCloudServer.addDay(devId, "20240101", 100, 199);
        }
        CameraCloudServer.setEncryptKey("child", "k1");
    }

    @Test
    public void checkServiceStatus() {
        DeviceBean nvr = device("nvr", null);
        nvr.setProductBean(new ProductBean("nvr"));
        // The NVR is put in home 1 so that the child's meshId "nvr" can be resolved to a device
        // with a uuid.
        TuyaHomeSdk.getDataInstance().addDevice(1, nvr);
        // The child has no serve status: the query uses its NVR's uuid.
        manager.checkServiceStatus(device("child", "nvr"), this);
        assertEquals("status 10003", await(1));
        List<CloudDayBean> shown = manager.getCloudDayList();
        // "cam" has no encryption key; the days already handed out stay as they were.
        manager.checkServiceStatus(device("cam", null), this);
        assertEquals("error 10006", await(2));
        assertEquals(2, shown.size());
    }

    @Test
    public void loadCloudDaysThenTimeRanges() {
        manager.loadCloudDays("child", "Europe/Paris", this);
        // Three events arrive, in the order days, key, status.
        await(3);
        assertEquals("[days 20240101 20240102, key k1, status 0]", events.toString());
        // This adds ranges 110-120, 130-140, 150-160 and 210-220. Day 20240101 covers 100-199 and
        // holds the first three. With the arguments 1 and 1, only the second of them, 130-140,
        // comes back.
        for (int start : new int[]{110, 130, 150, 210}) CameraCloudServer.addTimeRange("child", start, start + 10);
        manager.loadTimeRanges(manager.getCloudDayList().get(0), "child", 1, 1, this);
        assertEquals("ranges 130-140", await(4));
        // A server error string "100001" reaches onError as 10001, as it does again for "gone" in
        // the next test.
        CameraCloudServer.setError("child", "100001");
        manager.loadTimeRanges(manager.getCloudDayList().get(0), "child", 1, 1, this);
        assertEquals("error 10001", await(5));
    }

    @Test
    public void fetchCachedValueAndLoadCloudUrl() {
        CameraCloudServer.setValue("cam", "sd", "full");
        CameraCloudServer.setError("gone", "100001");
        CameraCloudServer.addCloudUrl("web", "web.example.com");
        CameraCloudServer.addCloudUrl("ipc", "ipc.example.com");
        manager.fetchCachedValue("cam", "sd", this);
        assertEquals("value full", await(1));
        manager.fetchCachedValue("gone", "sd", this);
        assertEquals("error 10001", await(2));
        manager.loadCloudUrl(this);
        assertEquals("url https://ipc.example.com", await(3));
        CameraCloudServer.clear();
        manager.loadCloudUrl(this);
        // The server was emptied and no await() runs. The fourth event is therefore already there,
        // so the manager answers from its cached URL without waiting.
        assertEquals("url https://ipc.example.com", events.get(3));
    }

    /**
     * The uuid is devId plus "-uuid". That matches the seeded serve statuses for "nvr" and "cam",
     * while "child-uuid" has none.
     */
    private static DeviceBean device(String devId, String meshId) {
        DeviceBean bean = new DeviceBean();
        bean.setDevId(devId);
        bean.setUuid(devId + "-uuid");
        bean.setMeshId(meshId);
        return bean;
    }

    /** Runs the main looper until n events came (answers arrive there and on Rx threads); returns the last. */
    private String await(int n) {
        long deadline = System.currentTimeMillis() + 5000;
        while (events.size() < n && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            Thread.yield();
        }
        return events.get(events.size() - 1);
    }

    /**
     * Each callback appends exactly one string, and these strings are what the tests compare.
     */
    public void onError(int errCode) { events.add("error " + errCode); }

    public void onDaysLoaded(List<CloudDayBean> list) {
        // Each day is joined with a leading space, for example "days 20240101 20240102".
        events.add("days" + list.stream().map(day -> " " + day.getUploadDay()).collect(joining()));
    }

    public void onTimeRangesLoaded(List<TimeRangeBean> list) {
        events.add("ranges" + list.stream().map(r -> " " + r.getStartTime() + "-" + r.getEndTime()).collect(joining()));
    }

    public void onEncryptKeyLoaded(String encryptKey) { events.add("key " + encryptKey); }

    public void onValueLoaded(String value) { events.add("value " + value); }

    public void onStatus(int errorCode) { events.add("status " + errorCode); }

    public void onSuccess2(String url) { events.add("url " + url); }

    public void onFailure2(String result) { events.add("url failure " + result); }
}
