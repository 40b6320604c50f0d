/*
 * Stand-in for the SDK network layer's reply envelope: the cloud's error code of a failed request.
 */
package com.tuya.smart.android.network.http;

public class BusinessResponse {
    private final String errorCode;

    public BusinessResponse(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
