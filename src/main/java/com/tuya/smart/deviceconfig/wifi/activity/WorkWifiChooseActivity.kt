package com.tuya.smart.deviceconfig.wifi.activity

import android.content.Context
import android.content.Intent
import unnamed.BaseActivity
import unnamed.ConfigModeEnum

/**
 * The Wi-Fi entry of a setup: the network and password the device is to join.
 */
class WorkWifiChooseActivity : BaseActivity() {

    companion object a {
        /** Setup in EZ mode. */
        @JvmStatic
        fun a(context: Context?) {
            start(context, ConfigModeEnum.EZ)
        }

        @JvmStatic
        fun start(context: Context?, mode: ConfigModeEnum, uuid: String = "") {
            context?.startActivity(Intent(context, WorkWifiChooseActivity::class.java)
                .putExtra("config_mode", mode)
                .putExtra("config_uuid", uuid))
        }
    }
}
