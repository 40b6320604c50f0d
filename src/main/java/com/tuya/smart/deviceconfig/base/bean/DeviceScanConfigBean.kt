package com.tuya.smart.deviceconfig.base.bean

/**
 * A device the search found: its id (the uuid), icon url, name and kind of device.
 */
data class DeviceScanConfigBean(
    val deviceConfigId: String,
    val deviceConfigIcon: String?,
    val deviceConfigName: String?,
    val deviceType: Int
)
