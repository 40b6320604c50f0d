package unnamed

import android.widget.TextView
import com.tuya.smart.home.sdk.TuyaHomeSdk

/**
 * The result page of a setup: the device was added.
 */
class ConfigResultFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.config_fragment_result

    override fun setupListeners() {
        requireView().findViewById<TextView>(R.id.tvDone).setOnClickListener { ConfigNavigator.goHome() }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) return
        // The device a setup activates is the newest of the home's devices.
        val name = TuyaHomeSdk.getDataInstance().getHomeDeviceList(ConfigConstant.getHomeId()).lastOrNull()?.name
        if (!name.isNullOrEmpty()) view?.findViewById<TextView>(R.id.tvDeviceName)?.text = name
    }
}
