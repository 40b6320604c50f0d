package com.tuya.smart.deviceconfig.wifi.contract

/**
 * The Wi-Fi entry page and its presenter, which fetches the setup token.
 */
interface BaseWorkWifiChooseContract {

    interface View {
        /** The token arrived. */
        fun onGetTokenSuccess(token: String)

        /** The token request failed with this message. */
        fun onGetTokenFailure(error: String?)
    }

    interface Presenter {
        /** Fetches a setup token for the current home. */
        fun getToken()
    }
}
