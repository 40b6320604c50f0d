/*
 * The list is built once in initView from the last scan, not from a new one, so it shows only what
 * was in range at that scan.
 */
package com.tuya.smart.deviceconfig.wifi.activity

import android.app.Activity
import android.content.Intent
import android.widget.ArrayAdapter
import com.tuya.smart.deviceconfig.wifi.utils.Wifi
import kotlinx.android.synthetic.main.config_activity_wifi_choose.*
import unnamed.BaseActivity
import unnamed.R

/** Lists the Wi-Fi networks in range; the one tapped is returned as "Result_Wifi_Choose". */
class WifiChooseActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.config_activity_wifi_choose

    override fun initToolbar() {
        setTitle(R.string.config_views_choose_wifi)
        setDisplayHomeAsUpEnabled()
    }

    override fun initView() {
        // Empty names are dropped, and a name reported by several access points appears only once.
        val ssids = Wifi.instance.scanResults().mapNotNull { it.SSID?.takeIf(String::isNotEmpty) }.distinct()
        lvWifi.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ssids)
        lvWifi.setOnItemClickListener { _, _, position, _ ->
            setResult(Activity.RESULT_OK, Intent().putExtra("Result_Wifi_Choose", ssids[position]))
            finish()
        }
    }
}
