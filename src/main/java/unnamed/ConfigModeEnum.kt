package unnamed

/**
 * Setup modes: EZ and AP over Wi-Fi, BLE_WIFI for a device found over Bluetooth (by its uuid).
 */
enum class ConfigModeEnum(val linkMode: Int) {
    EZ(0),
    AP(1),
    BLE_WIFI(2);

    companion object {
        @JvmStatic
        fun fromLinkMode(linkMode: Int): ConfigModeEnum? = values().firstOrNull { it.linkMode == linkMode }
    }
}
