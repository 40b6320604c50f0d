/*
 * Stand-in for the real devices in setup mode around the phone: an in-memory list that examples
 * and tests seed. A Bluetooth scan or a Wi-Fi (EZ) search reports the ones that advertise that
 * way, one after another on the main looper.
 */
package com.tuya.smart.sdk.standin;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NearbyDevices {
    public static final long REPORT_INTERVAL_MS = 1000;

    private static final NearbyDevices INSTANCE = new NearbyDevices();

    private final List<WaitingDevice> devices = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object bleScanToken = new Object();
    private final Object wifiSearchToken = new Object();

    public static NearbyDevices getInstance() {
        return INSTANCE;
    }

    public interface ScanListener {
        void onDeviceFound(WaitingDevice device);
    }

    public interface ReadListener {
        void onName(String uuid, String name);

        void onFailure(String uuid, int code);
    }

    /** A device in setup mode; ssid and password are the Wi-Fi it can join. */
    public static class WaitingDevice {
        public final String uuid;
        public final Set<String> modes = new HashSet<>();
        public String name;
        public String iconUrl;
        public int deviceType;
        public boolean ble;
        public String ssid;
        public String password;
        /** The error it reports when set up over Bluetooth, 0 for none. */
        public int errorCode;
        /** The error the phone meets when it connects to read it, 0 for none. */
        public int connectError;

        public WaitingDevice(String uuid, String... modes) {
            this.uuid = uuid;
            this.modes.addAll(Arrays.asList(modes));
        }
    }

    public synchronized void add(WaitingDevice device) {
        remove(device.uuid);
        devices.add(device);
    }

    public synchronized void remove(String uuid) {
        devices.remove(find(uuid));
    }

    public synchronized WaitingDevice find(String uuid) {
        for (WaitingDevice device : devices) {
            if (device.uuid.equals(uuid)) return device;
        }
        return null;
    }

    public synchronized List<WaitingDevice> list() {
        return new ArrayList<>(devices);
    }

    public synchronized void clear() {
        devices.clear();
    }

    public void startBleScan(ScanListener listener) {
        stopBleScan();
        List<WaitingDevice> found = new ArrayList<>();
        for (WaitingDevice device : list()) {
            if (device.ble) found.add(device);
        }
        report(found, listener, bleScanToken);
    }

    public void stopBleScan() {
        handler.removeCallbacksAndMessages(bleScanToken);
    }

    /** Reports the devices in EZ mode that can join the given network. */
    public void startWifiSearch(String ssid, ScanListener listener) {
        stopWifiSearch();
        List<WaitingDevice> found = new ArrayList<>();
        for (WaitingDevice device : list()) {
            if (device.modes.contains("EZ") && ssid.equals(device.ssid)) found.add(device);
        }
        report(found, listener, wifiSearchToken);
    }

    public void stopWifiSearch() {
        handler.removeCallbacksAndMessages(wifiSearchToken);
    }

    /** Connects to a found device to read its name, which a Bluetooth advert does not carry. */
    public void readDevice(final String uuid, final ReadListener listener) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WaitingDevice device = find(uuid);
                if (device == null) return;
                if (device.connectError != 0) listener.onFailure(uuid, device.connectError);
                else listener.onName(uuid, device.name);
            }
        }, REPORT_INTERVAL_MS);
    }

    private void report(List<WaitingDevice> found, final ScanListener listener, Object token) {
        for (int i = 0; i < found.size(); i++) {
            final WaitingDevice device = found.get(i);
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    listener.onDeviceFound(device);
                }
            }, token, SystemClock.uptimeMillis() + REPORT_INTERVAL_MS * (i + 1));
        }
    }
}
