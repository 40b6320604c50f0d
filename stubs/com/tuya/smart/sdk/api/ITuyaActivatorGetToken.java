/*
 * Stand-in for the SDK's callback of the setup-token request.
 */
package com.tuya.smart.sdk.api;

public interface ITuyaActivatorGetToken {
    void onSuccess(String token);

    void onFailure(String code, String message);
}
