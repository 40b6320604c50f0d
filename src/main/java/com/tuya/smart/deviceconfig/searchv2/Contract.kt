/*
 * Declares the two sides of the device search page. The presenter receives the page's taps,
 * permission and activity results, and its end of life. It drives the view through switch states,
 * dialogs, loading and found-device calls.
 */
package com.tuya.smart.deviceconfig.searchv2

import android.content.Intent
import android.graphics.Rect
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean

/**
 * The device search page and its presenter.
 */
interface Contract {

    interface View {
        fun setLocationSwitch(status: Boolean)
        fun setWifiSwitch(status: Boolean)
        fun setBluetoothSwitch(status: Boolean)
        fun setStartSearchEnabled(enable: Boolean)
        fun showEnableLocationDialog()
        fun showLocationPermissionDialog()
        fun showConnectFailureDialog(code: Int)
        fun showSearchTimeoutPopup()
        fun showConfigWifiTip()
        fun updateDeviceName(deviceConfigId: String, newName: String)
        /**
         * Takes the screen area for the new device's view together with its bean. That bean's
         * deviceConfigId is the id updateDeviceName later uses.
         */
        fun addDeviceView(rect: Rect, bean: DeviceScanConfigBean)
        fun refreshContent()
        fun showLoading()
        fun hideLoading()
        fun hideGatewayChoice()
        fun showSelectedGateway(name: String)
        fun setConfigWifiLabel(isEzMode: Boolean)
    }

    interface Presenter {
        fun checkStatus()
        fun onWifiClick()
        fun onLocationClick()
        fun onBluetoothClick()
        fun openLocationSettings()
        fun openAppSettings()
        /**
         * Mirrors the Activity callback's signature, so the page can forward permission results
         * unchanged.
         */
        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
        fun startSearch()
        fun stopSearch()
        fun restartSearch()
        fun onConfigWifiClick()
        fun openPage(page: Int)
        fun gotoHelp(topic: String)
        fun onChooseGatewayClick()
        fun onNextClick()
        fun onDestroy()
    }
}
