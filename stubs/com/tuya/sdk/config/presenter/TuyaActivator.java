/*
 * Stand-in for the SDK's device activator and the maker's cloud behind it: tokens are issued per
 * home; a setup run pairs a device waiting in NearbyDevices that fits the mode and the Wi-Fi,
 * reports its steps on the main looper and adds it to the home, or times out.
 */
package com.tuya.sdk.config.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.standin.NearbyDevices;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TuyaActivator {
    public static final String STEP_DEVICE_FIND = "device_find";
    public static final String STEP_DEVICE_BIND_SUCCESS = "device_bind_success";
    public static final String ERROR_TIMEOUT = "TIMEOUT";
    public static final long STEP_INTERVAL_MS = 2000;

    private static final TuyaActivator INSTANCE = new TuyaActivator();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> tokens = new HashMap<>();
    private String tokenErrorCode;
    private String tokenErrorMessage;

    public static TuyaActivator getInstance() {
        return INSTANCE;
    }

    public interface IActivatorListener {
        void onStep(String step);

        void onActiveSuccess(DeviceBean device);

        void onError(String code, String message);
    }

    /** A running setup; stop() ends it without further callbacks. */
    public class ActivatorRun {
        public void stop() {
            handler.removeCallbacksAndMessages(this);
        }

        private void at(long step, Runnable runnable) {
            handler.postAtTime(runnable, this, SystemClock.uptimeMillis() + step * STEP_INTERVAL_MS);
        }
    }

    /** Seeds the cloud's answer to token requests: an error, or a null code for tokens again. */
    public void setTokenError(String code, String message) {
        tokenErrorCode = code;
        tokenErrorMessage = message;
    }

    public void getActivatorToken(final long homeId, final ITuyaActivatorGetToken callback) {
        final String code = tokenErrorCode;
        final String message = tokenErrorMessage;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (code != null) {
                    callback.onFailure(code, message);
                    return;
                }
                String token = UUID.randomUUID().toString();
                synchronized (tokens) {
                    tokens.put(token, homeId);
                }
                callback.onSuccess(token);
            }
        });
    }

    /**
     * Starts a setup in mode "EZ", "AP" or "BLE_WIFI". EZ and AP pair the waiting device of that
     * mode that can join ssid with password; BLE_WIFI hands the Wi-Fi to the device with that
     * uuid, which answers with its error code, 2 (router not found) or 3 (wrong password).
     */
    public ActivatorRun startActivator(String mode, String ssid, String password, String token, String uuid,
                                       final long timeoutMs, final IActivatorListener listener) {
        final ActivatorRun run = new ActivatorRun();
        final Long homeId;
        synchronized (tokens) {
            homeId = tokens.get(token);
        }
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                run.stop();
                if (homeId == null) listener.onError("TOKEN_INVALID", "The setup token is not valid");
                else listener.onError(ERROR_TIMEOUT, "No device was activated in time");
            }
        }, run, SystemClock.uptimeMillis() + (homeId == null ? 0 : timeoutMs));
        boolean ble = "BLE_WIFI".equals(mode);
        final NearbyDevices.WaitingDevice device = ble ? NearbyDevices.getInstance().find(uuid) : findWifiDevice(mode, ssid);
        if (homeId == null || device == null || !device.modes.contains(mode) || (!ble && !equal(password, device.password))) {
            return run;
        }
        run.at(1, new Runnable() {
            @Override
            public void run() {
                listener.onStep(STEP_DEVICE_FIND);
            }
        });
        final String error = !ble ? null : device.errorCode != 0 ? String.valueOf(device.errorCode)
                : !equal(ssid, device.ssid) ? "2" : !equal(password, device.password) ? "3" : null;
        run.at(2, new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onStep(STEP_DEVICE_BIND_SUCCESS);
                    return;
                }
                run.stop();
                listener.onError(error, "The device reported error " + error);
            }
        });
        run.at(3, new Runnable() {
            @Override
            public void run() {
                run.stop();
                NearbyDevices.getInstance().remove(device.uuid);
                DeviceBean bean = new DeviceBean();
                bean.setDevId(UUID.randomUUID().toString());
                bean.setUuid(device.uuid);
                bean.setName(device.name);
                TuyaHomeSdk.getDataInstance().addDevice(homeId, bean);
                listener.onActiveSuccess(bean);
            }
        });
        return run;
    }

    private static NearbyDevices.WaitingDevice findWifiDevice(String mode, String ssid) {
        for (NearbyDevices.WaitingDevice device : NearbyDevices.getInstance().list()) {
            if (device.modes.contains(mode) && equal(ssid, device.ssid)) return device;
        }
        return null;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
