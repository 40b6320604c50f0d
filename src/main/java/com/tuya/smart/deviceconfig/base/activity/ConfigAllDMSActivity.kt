package com.tuya.smart.deviceconfig.base.activity

import com.tuya.smart.deviceconfig.wifi.activity.DeviceResetActivity
import unnamed.BaseActivity
import unnamed.ConfigConstant
import unnamed.R
import unnamed.SearchConfigFragment

/**
 * The add-device screen: searches for devices nearby, and offers manual setup.
 */
class ConfigAllDMSActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.config_activity_all_dms

    override fun initData() {
        ConfigConstant.setAllDmsConfig(true)
    }

    override fun initView() {
        if (supportFragmentManager.findFragmentById(R.id.fl_search) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fl_search, SearchConfigFragment()).commit()
        }
    }

    /** Manual setup: the reset guide of the chosen device type. */
    fun startHandConfig() {
        DeviceResetActivity.start(this, -1)
    }
}
