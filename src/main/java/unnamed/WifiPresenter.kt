/*
 * Asks the token model for a setup token and forwards the result to the Wi-Fi choose view.
 */
package unnamed

import android.content.Context
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.wifi.contract.BaseWorkWifiChooseContract

/**
 * Fetches the setup token for the Wi-Fi entry page.
 */
class WifiPresenter(context: Context, private val view: BaseWorkWifiChooseContract.View) :
    BasePresenter(context), BaseWorkWifiChooseContract.Presenter {

    private val model = ActivatorTokenModel(context)

    override fun getToken() {
        // A null token reaches neither callback, so the view hears nothing; errors are passed
        // through as given.
        model.fetchActivatorToken({ token -> token?.let { view.onGetTokenSuccess(it) } }, { error -> view.onGetTokenFailure(error) })
    }

    override fun onDestroy() {
        model.onDestroy()
    }
}
