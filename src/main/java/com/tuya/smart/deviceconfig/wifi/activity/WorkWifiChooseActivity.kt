/*
 * Hosts one WorkWifiFragment for the Wi-Fi entry of a setup. start() puts the setup mode and
 * device uuid in the intent. initView hands that intent to the fragment before adding it, then
 * asks for fine location if it is not yet granted. A grant is passed on through the fragment's
 * onPermissionGranted.
 */
package com.tuya.smart.deviceconfig.wifi.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import unnamed.BaseActivity
import unnamed.ConfigModeEnum
import unnamed.R
import unnamed.WorkWifiFragment

/**
 * The Wi-Fi entry of a setup: the network and password the device is to join.
 */
class WorkWifiChooseActivity : BaseActivity() {

    companion object {
        private const val REQUEST_LOCATION = 1

        /** Setup in EZ mode. */
        @JvmStatic
        fun startEz(context: Context?) {
            start(context, ConfigModeEnum.EZ)
        }

        /**
         * The empty default uuid is what startEz and a retry from the failure page send, since no
         * found device is involved.
         */
        @JvmStatic
        fun start(context: Context?, mode: ConfigModeEnum, uuid: String = "") {
            context?.startActivity(Intent(context, WorkWifiChooseActivity::class.java)
                .putExtra("config_mode", mode)
                .putExtra("config_uuid", uuid))
        }
    }

    /**
     * Created with the activity, so it exists before initView hands it the intent and before any
     * permission result arrives.
     */
    private val fragment = WorkWifiFragment()

    override fun getLayoutId() = R.layout.config_activity_work_wifi_choose

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled()
    }

    override fun initView() {
        fragment.handleIntent(intent)
        supportFragmentManager.beginTransaction().replace(R.id.fl_wifi, fragment).commit()
        // Android gives the Wi-Fi name only to apps with location access.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A request the user cancels comes back with empty results, which firstOrNull turns into
        // no grant.
        if (requestCode == REQUEST_LOCATION && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            fragment.onPermissionGranted()
        }
    }
}
