/*
 * The how_to extra picks the mode by comparison with the AP link mode, and any other value counts
 * as EZ. Help opens the browser on the url passed for that mode. Retry reopens the Wi-Fi entry in
 * the same mode and closes this page, while Close only closes it. start() is what fills all three
 * extras.
 */
package com.tuya.smart.deviceconfig.result.activity

import android.app.Activity
import android.content.Intent
import com.tuya.smart.deviceconfig.wifi.activity.WorkWifiChooseActivity
import com.tuyasmart.stencil.base.activity.BrowserActivity
import kotlinx.android.synthetic.main.config_activity_config_failure.*
import unnamed.BaseActivity
import unnamed.ConfigModeEnum
import unnamed.R

/** A failed EZ or AP setup: what to check for that mode, its help page, and a way back to setup. */
class ConfigFailureActivity : BaseActivity() {

    private val ap get() = intent.getIntExtra("how_to", 0) == ConfigModeEnum.AP.linkMode

    override fun getLayoutId() = R.layout.config_activity_config_failure

    override fun initView() {
        setTitle(if (ap) R.string.config_failure_ap_title else R.string.config_failure_ez_title)
        tvFailureTip.setText(if (ap) R.string.config_failure_ap_tip else R.string.config_failure_ez_tip)
    }

    override fun initListener() {
        tvHelp.setOnClickListener {
            startActivity(Intent(this, BrowserActivity::class.java)
                .putExtra("Title", getString(R.string.ty_ez_help))
                .putExtra("Uri", intent.getStringExtra(if (ap) "ap_url" else "ez_url")))
        }
        // The uuid keeps its empty default, so the retried setup is not tied to a found device.
        tvRetry.setOnClickListener {
            WorkWifiChooseActivity.start(this, if (ap) ConfigModeEnum.AP else ConfigModeEnum.EZ)
            finish()
        }
        tvClose.setOnClickListener { finish() }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity?, howTo: Int, ezUrl: String, apUrl: String) {
            activity?.startActivity(Intent(activity, ConfigFailureActivity::class.java)
                .putExtra("how_to", howTo).putExtra("ez_url", ezUrl).putExtra("ap_url", apUrl))
        }
    }
}
