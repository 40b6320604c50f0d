/*
 * Stand-in for the device maker's home SDK entry point: it hands out the in-memory stand-ins of
 * the cloud's device data and user services.
 */
package com.tuya.smart.home.sdk;

public final class TuyaHomeSdk {
    private static final TuyaHomeDataManager DATA = new TuyaHomeDataManager();
    private static final TuyaUserInstance USER = new TuyaUserInstance();

    private TuyaHomeSdk() {
    }

    public static TuyaHomeDataManager getDataInstance() {
        return DATA;
    }

    public static TuyaUserInstance getUserInstance() {
        return USER;
    }
}
