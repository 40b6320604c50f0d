/*
 * Stand-in for the SDK's user instance: the cloud's common service urls, or its error, as seeded.
 */
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;

public class TuyaUserInstance {
    private CommonConfigBean commonConfig;
    private String errorCode;
    private String errorMessage;

    /** Seeds the urls the cloud serves; clears any seeded error. */
    public void setCommonConfig(CommonConfigBean bean) {
        commonConfig = bean;
        errorCode = null;
        errorMessage = null;
    }

    /** Seeds the error the cloud answers with. */
    public void setCommonServicesError(String code, String message) {
        errorCode = code;
        errorMessage = message;
    }

    /** Answers on the main thread, as the network reply would. */
    public void getCommonServices(final ICommonConfigCallback callback) {
        final CommonConfigBean bean = commonConfig;
        final String code = errorCode;
        final String message = errorMessage;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code != null) {
                    callback.onError(code, message);
                } else if (bean == null) {
                    callback.onError("NETWORK_ERROR", "No common services");
                } else {
                    callback.onSuccess(bean);
                }
            }
        });
    }
}
