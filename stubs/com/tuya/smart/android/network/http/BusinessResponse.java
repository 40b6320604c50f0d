/* Stand-in for the SDK's reply envelope: a failed request's cloud error code. */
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
