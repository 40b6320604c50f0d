package com.tuya.smart.deviceconfig.bluetooth.activity

import android.content.Context
import android.content.Intent
import unnamed.BaseActivity
import unnamed.BleWifiErrorCode
import unnamed.OtherFailureFragment
import unnamed.R
import unnamed.RouterFailureFragment

/**
 * A failed setup's page for an error the device reported: the router-not-found page, or the
 * page naming the error.
 */
class BleWifiOrAPConfigFailureActivity : BaseActivity() {

    enum class FailureType {
        OTHER,
        NOT_FOUND_ROUTER
    }

    override fun getLayoutId() = R.layout.config_activity_ble_wifi_failure

    override fun initView() {
        if (supportFragmentManager.findFragmentById(R.id.fl_failure) == null) {
            val error = intent.getSerializableExtra(EXTRA_ERROR) as BleWifiErrorCode
            val fragment = if (intent.getSerializableExtra(EXTRA_TYPE) == FailureType.NOT_FOUND_ROUTER) {
                RouterFailureFragment.newInstance(error)
            } else {
                OtherFailureFragment.newInstance(error)
            }
            supportFragmentManager.beginTransaction().replace(R.id.fl_failure, fragment).commit()
        }
    }

    companion object {
        private const val EXTRA_TYPE = "failure_type"
        private const val EXTRA_ERROR = "failure_error"

        @JvmStatic
        fun start(context: Context?, type: FailureType, error: BleWifiErrorCode) {
            context?.startActivity(Intent(context, BleWifiOrAPConfigFailureActivity::class.java)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_ERROR, error))
        }
    }
}
