/*
 * Shows the found devices passed in the intent and, on a pick, opens the Wi-Fi entry with that
 * device's setup mode and uuid. It stays on the SDK event bus from initView until onDestroy.
 */
package com.tuya.smart.deviceconfig.discover.activity

import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean
import com.tuya.smart.deviceconfig.wifi.activity.WorkWifiChooseActivity
import com.tuya.smart.sdk.TuyaSdk
import unnamed.DiscoverListActivity

/**
 * The devices the search found; Add starts the setup of that device.
 */
class DeviceDiscoverListActivity : DiscoverListActivity() {

    companion object {
        const val EXTRA_DEVICES = "discover_devices"
    }

    override fun initView() {
        setupDeviceList()
        TuyaSdk.getEventBus().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        TuyaSdk.getEventBus().unregister(this)
    }

    /**
     * An absent extra, or a value that is not a List, gives an empty list rather than a cast
     * error.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getDevices(): List<DiscoverDataBean> =
        intent.getSerializableExtra(EXTRA_DEVICES) as? List<DiscoverDataBean> ?: emptyList()

    override fun onDeviceSelected(discoverDataBean: DiscoverDataBean) {
        WorkWifiChooseActivity.start(this, discoverDataBean.configMode, discoverDataBean.uuid)
    }
}
