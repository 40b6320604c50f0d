/*
 * start() writes the failure kind and the error under two extra keys, and initView reads the same
 * keys back to pick a fragment and place it in fl_failure. The key strings in both places must
 * match.
 */
package com.tuya.smart.deviceconfig.bluetooth.activity

import android.content.Context
import android.content.Intent
import unnamed.BaseActivity
import unnamed.BleWifiErrorCode
import unnamed.OtherFailureFragment
import unnamed.R
import unnamed.RouterFailureFragment

/** A failed setup's page for a reported error: the router-not-found page, or the page naming the error. */
class BleWifiOrAPConfigFailureActivity : BaseActivity() {

    enum class FailureType { OTHER, NOT_FOUND_ROUTER }

    override fun getLayoutId() = R.layout.config_activity_ble_wifi_failure

    override fun initView() {
        // After recreation the fragment manager has already restored the fragment, so adding
        // another would stack a second copy.
        if (supportFragmentManager.findFragmentById(R.id.fl_failure) != null) return
        val error = intent.getSerializableExtra("failure_error") as BleWifiErrorCode
        // Any kind other than NOT_FOUND_ROUTER, including a kind that was never set, falls through
        // to the generic page.
        val fragment = if (intent.getSerializableExtra("failure_type") == FailureType.NOT_FOUND_ROUTER) {
            RouterFailureFragment.newInstance(error)
        } else {
            OtherFailureFragment.newInstance(error)
        }
        supportFragmentManager.beginTransaction().replace(R.id.fl_failure, fragment).commit()
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, type: FailureType, error: BleWifiErrorCode) {
            context?.startActivity(Intent(context, BleWifiOrAPConfigFailureActivity::class.java)
                .putExtra("failure_type", type).putExtra("failure_error", error))
        }
    }
}
