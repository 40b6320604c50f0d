/* Stand-in for the SDK's success-or-error callback. */
package com.tuya.smart.home.sdk.callback;

public interface IResultCallback {
    void onSuccess();

    void onError(String code, String error);
}
