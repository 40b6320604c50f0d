/*
 * Maps configuration failures to a numeric code, a title and a subtitle read from string
 * resources, where an empty subtitle means none. All strings are resolved through ResourceUtils
 * once, when the enum class initializes.
 */
package unnamed

enum class BleWifiErrorCode(
    val errorCode: Int,
    val desc: String,
    val subDesc: String
) {
    FORM_ERROR(1, ResourceUtils.getString(R.string.config_ble_wifi_form_error), ""),
    /**
     * Only this constant has its own subtitle; the other failures that show a subtitle share
     * config_ble_wifi_other_sub_title.
     */
    NOT_FOUND_ROUTER(
        2,
        ResourceUtils.getString(R.string.config_ble_wifi_not_found_router),
        ResourceUtils.getString(R.string.config_ble_wifi_not_found_router_sub_title)
    ),
    WIFI_PASSWORD_ERROR(3, ResourceUtils.getString(R.string.config_ble_wifi_wifi_password_error), ""),
    CANNOT_NOT_CONNECT_ROUTER(
        4,
        ResourceUtils.getString(R.string.config_ble_wifi_connot_connect_router),
        ResourceUtils.getString(R.string.config_ble_wifi_other_sub_title)
    ),
    DHCP_DISPATCH_FAIL(
        5,
        ResourceUtils.getString(R.string.config_ble_wifi_dhcp_dispatch_fail),
        ResourceUtils.getString(R.string.config_ble_wifi_other_sub_title)
    ),
    CONNOT_NOT_CONNECT_CLOUDY(
        6,
        ResourceUtils.getString(R.string.config_ble_wifi_connot_connect_cloudy),
        ResourceUtils.getString(R.string.config_ble_wifi_other_sub_title)
    ),
    /**
     * TIMEOUT and OTHER use Int.MAX_VALUE and Int.MAX_VALUE - 1 so they stay clear of codes 1 to
     * 6, and both show the generic connect-failure title.
     */
    TIMEOUT(
        Int.MAX_VALUE,
        ResourceUtils.getString(R.string.config_connect_fail_title),
        ResourceUtils.getString(R.string.config_ble_wifi_other_sub_title)
    ),
    OTHER(
        Int.MAX_VALUE - 1,
        ResourceUtils.getString(R.string.config_connect_fail_title),
        ResourceUtils.getString(R.string.config_ble_wifi_other_sub_title)
    )
}
