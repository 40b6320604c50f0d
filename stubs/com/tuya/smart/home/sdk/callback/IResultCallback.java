/*
 * Stand-in for the SDK's callback of a request that answers with success or an error code and
 * message.
 */
package com.tuya.smart.home.sdk.callback;

public interface IResultCallback {
    void onSuccess();

    void onError(String code, String error);
}
