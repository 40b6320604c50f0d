/*
 * Runs one activator at a time, with a time-based progress counter beside it. startConfig() first
 * tears down any earlier run. It then posts a main-thread ticker that adds one every
 * CONFIG_TIME_MS / 100 = 1,000 ms. Activator steps map to the page's steps two and three. Success
 * stops the ticker and shows 100, and an error picks a failure screen by mode. onDestroy() stops
 * both the activator and the ticker.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tuya.sdk.config.presenter.TuyaActivator
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.wifi.contract.ConfigProgressContract
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * Runs a device setup in the given mode and reports its progress, steps and result to the page.
 */
class ConfigProgressPresenter(context: Context, private val view: ConfigProgressContract.View) : BasePresenter(context) {

    companion object {
        /** The setup's time limit; progress counts up to 100 over it. */
        const val CONFIG_TIME_MS = 100_000L
        const val EZ_HELP_URL = "file:///android_asset/help/ez_failure.html"
        const val AP_HELP_URL = "file:///android_asset/help/ap_failure.html"
    }

    private val handler = Handler(Looper.getMainLooper())
    private var run: TuyaActivator.ActivatorRun? = null
    private var progress = 0L
    private val ticker = object : Runnable {
        override fun run() {
            // Stops at 99, since only onActiveSuccess shows 100; a slow setup therefore waits at
            // 99 rather than reading as done.
            if (progress >= 99) return
            view.updateProgress(++progress)
            handler.postDelayed(this, CONFIG_TIME_MS / 100)
        }
    }

    fun startConfig(ssid: String, password: String, token: String, uuid: String?, mode: ConfigModeEnum) {
        // Stops any earlier activator and removes pending ticks, so a restart never leaves two
        // tickers on the shared handler.
        onDestroy()
        progress = 0
        view.updateProgress(progress)
        handler.postDelayed(ticker, CONFIG_TIME_MS / 100)
        run = TuyaActivator.getInstance().startActivator(mode.name, ssid, password, token, uuid, CONFIG_TIME_MS,
            object : TuyaActivator.IActivatorListener {
                override fun onStep(step: String) {
                    when (step) {
                        TuyaActivator.STEP_DEVICE_FIND -> view.onStep2()
                        TuyaActivator.STEP_DEVICE_BIND_SUCCESS -> view.onStep3()
                    }
                }

                override fun onActiveSuccess(device: DeviceBean) {
                    handler.removeCallbacks(ticker)
                    view.updateProgress(100)
                    view.onConfigSuccess()
                }

                override fun onError(code: String, message: String?) {
                    handler.removeCallbacks(ticker)
                    when (mode) {
                        // Both failure screens get the AP URL first and the EZ URL second.
                        ConfigModeEnum.EZ -> view.onEzFailure(AP_HELP_URL, EZ_HELP_URL)
                        ConfigModeEnum.AP -> view.onApFailure(AP_HELP_URL, EZ_HELP_URL)
                        ConfigModeEnum.BLE_WIFI -> {
                            // A timeout maps to TIMEOUT. Otherwise the code is parsed as a number
                            // and matched against BleWifiErrorCode, and a non-numeric or unknown
                            // code becomes OTHER.
                            val error = if (code == TuyaActivator.ERROR_TIMEOUT) BleWifiErrorCode.TIMEOUT
                            else BleWifiErrorCode.values().firstOrNull { it.errorCode == code.toIntOrNull() } ?: BleWifiErrorCode.OTHER
                            if (error == BleWifiErrorCode.NOT_FOUND_ROUTER) view.onRouterNotFound(error) else view.onOtherError(error)
                        }
                    }
                }
            })
    }

    override fun onDestroy() {
        run?.stop()
        run = null
        handler.removeCallbacks(ticker)
    }
}
