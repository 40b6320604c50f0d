/*
 * Stand-in for the device maker's home SDK entry point: it hands out the in-memory stand-ins of
 * the cloud's device data and user services.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.home.TuyaHome;

import java.util.HashMap;
import java.util.Map;

public final class TuyaHomeSdk {
    private static final TuyaHomeDataManager DATA = new TuyaHomeDataManager();
    private static final TuyaUserInstance USER = new TuyaUserInstance();
    private static final Map<Long, TuyaHome> HOMES = new HashMap<>();

    private TuyaHomeSdk() {
    }

    public static TuyaHomeDataManager getDataInstance() {
        return DATA;
    }

    public static TuyaUserInstance getUserInstance() {
        return USER;
    }

    public static synchronized TuyaHome newHomeInstance(long homeId) {
        TuyaHome home = HOMES.get(homeId);
        if (home == null) {
            home = new TuyaHome(homeId);
            HOMES.put(homeId, home);
        }
        return home;
    }
}
