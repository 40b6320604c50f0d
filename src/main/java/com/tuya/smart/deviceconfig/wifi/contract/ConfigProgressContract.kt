/*
 * Declares the callbacks the setup progress page receives: progress, step changes, success, and
 * the failure cases. The EZ and AP failures each carry both help urls.
 */
package com.tuya.smart.deviceconfig.wifi.contract

import unnamed.BleWifiErrorCode

/**
 * The setup progress page.
 */
interface ConfigProgressContract {

    interface View {
        fun updateProgress(progress: Long)
        fun onStep2()
        fun onStep3()
        fun onConfigSuccess()
        fun onEzFailure(apUrl: String, ezUrl: String)
        fun onApFailure(apUrl: String, ezUrl: String)
        fun onRouterNotFound(error: BleWifiErrorCode)
        fun onOtherError(error: BleWifiErrorCode)
    }
}
