package unnamed

import com.tuya.smart.deviceconfig.wifi.activity.DeviceResetActivity
import kotlinx.android.synthetic.main.config_fragment_reset.*

object ResetFragmentFactory {
    fun create(): BaseFragment = ResetFragment()
}

/** How to reset the device, with a way back to the current link mode's page. */
class ResetFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.config_fragment_reset

    override fun setupListeners() {
        btnResetBack.setOnClickListener { (activity as DeviceResetActivity).updateFragment() }
    }
}
