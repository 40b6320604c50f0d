/*
 * Stand-in for the SDK's MVP presenter base: presenters release what they hold in onDestroy().
 */
package com.tuya.smart.android.mvp.presenter;

import android.content.Context;

public class BasePresenter {
    protected Context mContext;

    public BasePresenter() {
    }

    public BasePresenter(Context context) {
        mContext = context;
    }

    public void onDestroy() {
    }
}
