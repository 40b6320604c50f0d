package unnamed

/**
 * The setup modes: EZ and AP over Wi-Fi with a token, and BLE_WIFI, where the app hands the Wi-Fi
 * to a device found over Bluetooth by its uuid. linkMode is the number a device type lists.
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
