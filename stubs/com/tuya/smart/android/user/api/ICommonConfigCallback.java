/*
 * Stand-in for the SDK's callback of the common-services request.
 */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.CommonConfigBean;

public interface ICommonConfigCallback {
    void onSuccess(CommonConfigBean configBean);

    void onError(String code, String error);
}
