package com.tuya.smart.deviceconfig.wifi.contract

/**
 * Told when the permission needed to read the Wi-Fi name has been granted.
 */
interface PermissionGrantListener {
    fun onPermissionGranted()
}
