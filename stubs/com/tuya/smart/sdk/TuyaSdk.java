/*
 * Stand-in for the SDK entry point: the application it was given and the greenrobot event bus.
 */
package com.tuya.smart.sdk;

import android.app.Application;

import de.greenrobot.event.EventBus;

public final class TuyaSdk {
    private static Application application;

    private TuyaSdk() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }
}
