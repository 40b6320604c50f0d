package com.tuya.smart.deviceconfig.result.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.tuya.smart.deviceconfig.wifi.activity.WorkWifiChooseActivity
import com.tuyasmart.stencil.base.activity.BrowserActivity
import unnamed.BaseActivity
import unnamed.ConfigModeEnum
import unnamed.R

/**
 * A failed EZ or AP setup: what to check for that mode, its help page, and a way back to setup.
 */
class ConfigFailureActivity : BaseActivity() {

    private lateinit var mode: ConfigModeEnum
    private lateinit var helpUrl: String

    override fun getLayoutId() = R.layout.config_activity_config_failure

    override fun initData() {
        mode = if (intent.getIntExtra(EXTRA_HOW_TO, 0) == ConfigModeEnum.AP.linkMode) ConfigModeEnum.AP else ConfigModeEnum.EZ
        helpUrl = intent.getStringExtra(if (mode == ConfigModeEnum.AP) EXTRA_AP_URL else EXTRA_EZ_URL) ?: ""
    }

    override fun initView() {
        val ap = mode == ConfigModeEnum.AP
        setTitle(if (ap) R.string.config_failure_ap_title else R.string.config_failure_ez_title)
        findViewById<TextView>(R.id.tvFailureTip).setText(if (ap) R.string.config_failure_ap_tip else R.string.config_failure_ez_tip)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tvHelp).setOnClickListener {
            startActivity(Intent(this, BrowserActivity::class.java)
                .putExtra("Title", getString(R.string.ty_ez_help))
                .putExtra("Uri", helpUrl))
        }
        findViewById<TextView>(R.id.tvRetry).setOnClickListener {
            WorkWifiChooseActivity.start(this, mode)
            finish()
        }
        findViewById<TextView>(R.id.tvClose).setOnClickListener { finish() }
    }

    companion object {
        private const val EXTRA_HOW_TO = "how_to"
        private const val EXTRA_EZ_URL = "ez_url"
        private const val EXTRA_AP_URL = "ap_url"

        @JvmStatic
        fun start(activity: Activity?, howTo: Int, ezUrl: String, apUrl: String) {
            activity?.startActivity(Intent(activity, ConfigFailureActivity::class.java)
                .putExtra(EXTRA_HOW_TO, howTo)
                .putExtra(EXTRA_EZ_URL, ezUrl)
                .putExtra(EXTRA_AP_URL, apUrl))
        }
    }
}
