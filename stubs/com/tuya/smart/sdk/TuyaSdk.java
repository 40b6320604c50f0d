/*
 * Stand-in for the device maker's core SDK entry point, which cannot be had here: it keeps the
 * application it was initialised with and hands out the app-wide event bus (greenrobot EventBus).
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
