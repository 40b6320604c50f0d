/*
 * Route handler that answers only the key "family_devices" by opening DevicesSortActivity, passing
 * the bundle's home id on as the "homeId" extra; any other key is ignored.
 */
package com.tuya.smart.familydevices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.familydevices.activity.DevicesSortActivity;

import unnamed.BaseRouteHandler;
import unnamed.ActivityUtils;

public class FamilyDeviceApp extends BaseRouteHandler {

    @Override
    public void route(Context context, String key, Bundle bundle, int requestCode) {
        if (TextUtils.equals(key, "family_devices")) {
            Intent intent = new Intent(context, DevicesSortActivity.class);
            intent.putExtra("homeId", bundle.getLong("homeId"));
            // context must be an Activity here, since it is cast before the activity is started.
            ActivityUtils.startActivity((Activity) context, intent, 0, false);
        }
    }
}
