package com.tuya.smart.ipc.cloud.panel.cache;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.tuya.smart.android.network.CameraCloudServer;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraCloudCacheManagerTest {
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        CameraCloudServer.clear();
        TuyaHomeSdk.getDataInstance().clear();
        CameraCloudCacheManager.getInstance().reset();
        CameraCloudServer.setServeStatus("nvr-uuid", "running");
        CameraCloudServer.setServeStatus("cam-uuid", "running");
        for (String devId : new String[]{"cam", "child"}) {
            CameraCloudServer.addDay(devId, "20240102", 200, 299);
            CameraCloudServer.addDay(devId, "20240101", 100, 199);
        }
        CameraCloudServer.setEncryptKey("child", "k1");
    }

    @Test
    public void checkServiceStatus() {
        DeviceBean nvr = device("nvr", "nvr-uuid", null);
        nvr.setProductBean(new ProductBean("nvr"));
        TuyaHomeSdk.getDataInstance().addDevice(1, nvr);
        // The child has no serve status of its own: it is asked with the NVR's uuid.
        CameraCloudCacheManager.getInstance().checkServiceStatus(device("child", "child-uuid", "nvr"), recorder);
        assertEquals("status 10003", recorder.await(1).get(0));
        // "cam" has no encryption key.
        CameraCloudCacheManager.getInstance().checkServiceStatus(device("cam", "cam-uuid", null), recorder);
        assertEquals("error 10006", recorder.await(2).get(1));
    }

    @Test
    public void loadCloudDaysThenTimeRanges() {
        CameraCloudCacheManager manager = CameraCloudCacheManager.getInstance();
        manager.loadCloudDays("child", "Europe/Paris", recorder);
        assertEquals(Arrays.asList("days 20240101 20240102", "key k1", "status 0"), recorder.await(3));

        CameraCloudServer.addTimeRange("child", 110, 120);
        CameraCloudServer.addTimeRange("child", 130, 140);
        CameraCloudServer.addTimeRange("child", 150, 160);
        CameraCloudServer.addTimeRange("child", 210, 220);
        manager.loadTimeRanges(manager.getCloudDayList().get(0), "child", 1, 1, recorder);
        assertEquals("ranges 130-140", recorder.await(4).get(3));
    }

    @Test
    public void fetchCachedValueAndLoadCloudUrl() {
        CameraCloudServer.setValue("cam", "sd", "full");
        CameraCloudServer.setError("gone", "100001");
        CameraCloudServer.addCloudUrl("web", "web.example.com");
        CameraCloudServer.addCloudUrl("ipc", "ipc.example.com");
        CameraCloudCacheManager manager = CameraCloudCacheManager.getInstance();
        manager.fetchCachedValue("cam", "sd", recorder);
        assertEquals("value full", recorder.await(1).get(0));
        manager.fetchCachedValue("gone", "sd", recorder);
        assertEquals("error 10001", recorder.await(2).get(1));
        manager.loadCloudUrl(recorder);
        assertEquals("url https://ipc.example.com", recorder.await(3).get(2));
        CameraCloudServer.clear();
        manager.loadCloudUrl(recorder);
        assertEquals("url https://ipc.example.com", recorder.events.get(3));
    }

    private static DeviceBean device(String devId, String uuid, String meshId) {
        DeviceBean bean = new DeviceBean();
        bean.setDevId(devId);
        bean.setUuid(uuid);
        bean.setMeshId(meshId);
        return bean;
    }

    private static class Recorder implements CameraCloudCacheManager.ICloudCacheManagerCallback,
            CameraCloudCacheManager.ICloudStorageUrlCallback {
        final List<String> events = new CopyOnWriteArrayList<>();

        /** Runs the main looper until n events came (answers arrive there and on Rx threads). */
        List<String> await(int n) {
            long deadline = System.currentTimeMillis() + 5000;
            while (events.size() < n && System.currentTimeMillis() < deadline) {
                shadowOf(getMainLooper()).idle();
                Thread.yield();
            }
            return new ArrayList<>(events);
        }

        public void onError(int errCode) { events.add("error " + errCode); }

        public void onDaysLoaded(List<CloudDayBean> list) {
            StringBuilder days = new StringBuilder("days");
            for (CloudDayBean day : list) days.append(' ').append(day.getUploadDay());
            events.add(days.toString());
        }

        public void onTimeRangesLoaded(List<TimeRangeBean> list) {
            StringBuilder ranges = new StringBuilder("ranges");
            for (TimeRangeBean r : list) ranges.append(' ').append(r.getStartTime()).append('-').append(r.getEndTime());
            events.add(ranges.toString());
        }

        public void onEncryptKeyLoaded(String encryptKey) { events.add("key " + encryptKey); }

        public void onValueLoaded(String value) { events.add("value " + value); }

        public void onStatus(int errorCode) { events.add("status " + errorCode); }

        public void onSuccess2(String url) { events.add("url " + url); }

        public void onFailure2(String result) { events.add("url failure " + result); }
    }
}
