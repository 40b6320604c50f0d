package unnamed

import android.content.Intent
import com.tuya.smart.deviceconfig.wifi.activity.DeviceConfigAndResultActivity
import kotlinx.android.synthetic.main.config_fragment_wifi_choose.*

/**
 * The Wi-Fi entry of a setup: joins the chosen network, keeps its password and, with a setup
 * token, starts the setup of the device.
 */
class WorkWifiFragment : BaseWifiFragment<WifiPresenter>() {

    companion object {
        /** The secret the stored Wi-Fi passwords are encrypted with. */
        const val PASSWORD_SECRET = "afdsofjpaw1fn023"
    }

    private var mode = ConfigModeEnum.EZ
    private var uuid = ""

    override fun getLayoutId() = R.layout.config_fragment_wifi_choose

    override fun handleIntent(intent: Intent) {
        (intent.getSerializableExtra("config_mode") as? ConfigModeEnum)?.let { mode = it }
        uuid = intent.getStringExtra("config_uuid") ?: ""
    }

    override fun startConnect() {
        connectWifi(chooseAndInputWifiView.getSsid(), chooseAndInputWifiView.getPassword())
    }

    override fun onWifiConnected(connected: Boolean) {
        val ssid = chooseAndInputWifiView.getSsid()
        UiUtils.putSecureString("TY_WIFI_PASSWD$ssid", chooseAndInputWifiView.getPassword(), PASSWORD_SECRET)
        fetchToken()
    }

    override fun onGetTokenSuccess(token: String) {
        super.onGetTokenSuccess(token)
        DeviceConfigAndResultActivity.start(activity, chooseAndInputWifiView.getSsid(),
            chooseAndInputWifiView.getPassword(), token, uuid, mode)
    }
}
