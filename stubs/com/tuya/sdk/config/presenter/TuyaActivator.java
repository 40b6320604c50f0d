/*
 * Stand-in for the SDK's device activator and the maker's cloud behind it, which cannot be had
 * here. Tokens are issued per home and remembered; a setup run pairs a device waiting in
 * NearbyDevices that fits the mode and the Wi-Fi, reports its steps on the main looper and adds
 * it to the home's devices, or times out. Tests seed a token failure with setTokenError.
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
    /** Time between two steps of a setup run. */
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
        private final Object token = new Object();

        public void stop() {
            handler.removeCallbacksAndMessages(token);
        }

        private void at(long delay, Runnable runnable) {
            handler.postAtTime(runnable, token, SystemClock.uptimeMillis() + delay);
        }
    }

    /** Seeds the cloud's answer to token requests: an error, or null for tokens again. */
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
                String token = UUID.randomUUID().toString().replace("-", "");
                synchronized (tokens) {
                    tokens.put(token, homeId);
                }
                callback.onSuccess(token);
            }
        });
    }

    /**
     * Starts a setup in mode "EZ", "AP" or "BLE_WIFI". EZ and AP pair the waiting device of that
     * mode that can join ssid with password; BLE_WIFI hands ssid and password to the device with
     * that uuid, which answers with its error code, 2 (router not found) or 3 (wrong password).
     */
    public ActivatorRun startActivator(String mode, final String ssid, final String password, String token,
                                       String uuid, long timeoutMs, final IActivatorListener listener) {
        final ActivatorRun run = new ActivatorRun();
        final Long homeId;
        synchronized (tokens) {
            homeId = tokens.get(token);
        }
        if (homeId == null) {
            run.at(0, new Runnable() {
                @Override
                public void run() {
                    listener.onError("TOKEN_INVALID", "The setup token is not valid");
                }
            });
            return run;
        }
        final NearbyDevices.WaitingDevice device = findDevice(mode, ssid, uuid);
        run.at(timeoutMs, new Runnable() {
            @Override
            public void run() {
                run.stop();
                listener.onError(ERROR_TIMEOUT, "No device was activated in time");
            }
        });
        if (device == null) {
            return run;
        }
        boolean ble = "BLE_WIFI".equals(mode);
        if (!ble && !equal(password, device.password)) {
            return run;
        }
        run.at(STEP_INTERVAL_MS, new Runnable() {
            @Override
            public void run() {
                listener.onStep(STEP_DEVICE_FIND);
            }
        });
        final String error = !ble ? null
                : device.errorCode != 0 ? String.valueOf(device.errorCode)
                : !equal(ssid, device.ssid) ? "2"
                : !equal(password, device.password) ? "3" : null;
        if (error != null) {
            run.at(2 * STEP_INTERVAL_MS, new Runnable() {
                @Override
                public void run() {
                    run.stop();
                    listener.onError(error, "The device reported error " + error);
                }
            });
            return run;
        }
        run.at(2 * STEP_INTERVAL_MS, new Runnable() {
            @Override
            public void run() {
                listener.onStep(STEP_DEVICE_BIND_SUCCESS);
            }
        });
        run.at(3 * STEP_INTERVAL_MS, new Runnable() {
            @Override
            public void run() {
                run.stop();
                NearbyDevices.getInstance().remove(device.uuid);
                DeviceBean bean = new DeviceBean();
                bean.setDevId(UUID.randomUUID().toString());
                bean.setUuid(device.uuid);
                bean.setName(device.name);
                bean.setIconUrl(device.iconUrl);
                bean.setProductId(device.productId);
                TuyaHomeSdk.getDataInstance().addDevice(homeId, bean);
                listener.onActiveSuccess(bean);
            }
        });
        return run;
    }

    private static NearbyDevices.WaitingDevice findDevice(String mode, String ssid, String uuid) {
        if ("BLE_WIFI".equals(mode)) {
            NearbyDevices.WaitingDevice device = NearbyDevices.getInstance().find(uuid);
            return device != null && device.modes.contains(mode) ? device : null;
        }
        for (NearbyDevices.WaitingDevice device : NearbyDevices.getInstance().list()) {
            if (device.modes.contains(mode) && equal(ssid, device.ssid)) return device;
        }
        return null;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
