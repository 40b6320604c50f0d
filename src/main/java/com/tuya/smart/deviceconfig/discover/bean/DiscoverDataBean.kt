package com.tuya.smart.deviceconfig.discover.bean

import unnamed.ConfigModeEnum
import java.io.Serializable

/**
 * A found device in the discover list, with the mode it is set up in.
 */
data class DiscoverDataBean(
    val deviceIcon: String?,
    val deviceName: String?,
    val uuid: String,
    val configMode: ConfigModeEnum
) : Serializable
