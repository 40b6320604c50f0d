package unnamed

/**
 * Resource ids by kind, each the matching R field.
 */
object ResourceIds {

    object Strings {
        const val config_ble_wifi_connot_connect_cloudy = R.string.config_ble_wifi_connot_connect_cloudy
        const val config_ble_wifi_connot_connect_router = R.string.config_ble_wifi_connot_connect_router
        const val config_ble_wifi_dhcp_dispatch_fail = R.string.config_ble_wifi_dhcp_dispatch_fail
        const val config_ble_wifi_form_error = R.string.config_ble_wifi_form_error
        const val config_ble_wifi_not_found_router = R.string.config_ble_wifi_not_found_router
        const val config_ble_wifi_not_found_router_sub_title = R.string.config_ble_wifi_not_found_router_sub_title
        const val config_ble_wifi_other_sub_title = R.string.config_ble_wifi_other_sub_title
        const val config_ble_wifi_wifi_password_error = R.string.config_ble_wifi_wifi_password_error
        const val config_connect_fail_title = R.string.config_connect_fail_title
        const val config_new_device = R.string.config_new_device
        const val config_progress_step1 = R.string.config_progress_step1
        const val config_progress_step2 = R.string.config_progress_step2
        const val config_progress_step3 = R.string.config_progress_step3
        const val ty_ez_help = R.string.ty_ez_help
    }

    object Color {
        const val config_F0F0F0 = R.color.config_F0F0F0
    }

    object Drawable2 {
        const val config_popup_default_ble_icon = R.drawable.config_popup_default_ble_icon
        const val config_progress_image_top1 = R.drawable.config_progress_image_top1
        const val config_progress_image_top2 = R.drawable.config_progress_image_top2
        const val config_progress_image_top3 = R.drawable.config_progress_image_top3
        const val config_progress_step2 = R.drawable.config_progress_step2
        const val config_progress_step3 = R.drawable.config_progress_step3
    }

    object Layout {
        const val config_activity_discover_list = R.layout.config_activity_discover_list
        const val config_activity_discover_list_item = R.layout.config_activity_discover_list_item
        const val config_fragment_bluetooth_failure_with_not_found_router = R.layout.config_fragment_bluetooth_failure_with_not_found_router
        const val config_fragment_bluetooth_failure_with_other = R.layout.config_fragment_bluetooth_failure_with_other
        const val config_fragment_progress = R.layout.config_fragment_progress
    }

    object Id {
        const val ivIcon = R.id.ivIcon
        const val mainImage = R.id.mainImage
        const val rv = R.id.rv
        const val stepGroup = R.id.stepGroup
        const val tvAdd = R.id.tvAdd
        const val tvCancel = R.id.tvCancel
        const val tvClose = R.id.tvClose
        const val tvName = R.id.tvName
        const val tvOtherHelp = R.id.tvOtherHelp
        const val tvProgress = R.id.tvProgress
        const val tvRetry = R.id.tvRetry
        const val tvRouterSetting = R.id.tvRouterSetting
        const val tvSubTitle = R.id.tvSubTitle
        const val tvTip1 = R.id.tvTip1
        const val tvTip2 = R.id.tvTip2
        const val tvTitle = R.id.tvTitle
    }
}
