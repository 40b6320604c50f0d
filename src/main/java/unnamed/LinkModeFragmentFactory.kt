/*
 * LinkModeFragment asks the host DeviceResetActivity for the current link mode on each access, so
 * it must be hosted there. It then finds the matching LinkModeBean in ConfigConstant's device
 * type. Next opens the Wi-Fi choice for that mode, Reset swaps in the reset page, and the play
 * icon starts the video page.
 */
package unnamed

import android.view.View
import com.tuya.smart.deviceconfig.wifi.activity.ConfigPlayVideoActivity
import com.tuya.smart.deviceconfig.wifi.activity.DeviceResetActivity
import com.tuya.smart.deviceconfig.wifi.activity.WorkWifiChooseActivity
import kotlinx.android.synthetic.main.config_fragment_link_mode.*

object LinkModeFragmentFactory {
    fun create(): BaseFragment = LinkModeFragment()
}

/** The reset guide's current link mode: its steps, its help video if any, and Next into its Wi-Fi entry. */
class LinkModeFragment : BaseFragment() {

    private val linkMode get() = (activity as DeviceResetActivity).currentLinkMode()
    /**
     * Null when the current mode is not among the type's link modes; the texts then show empty and
     * the play icon is hidden.
     */
    private val linkModeBean get() = ConfigConstant.getLevelThirdBean().linkModes.firstOrNull { it.linkMode == linkMode }

    override fun getLayoutId() = R.layout.config_fragment_link_mode

    override fun setupViews() {
        tvLinkModeTitle.text = linkModeBean?.title
        tvLinkModeSteps.text = linkModeBean?.desText
        ivPlayHelp.visibility = if (linkModeBean?.videoUrl == null) View.GONE else View.VISIBLE
    }

    override fun setupListeners() {
        btnLinkModeNext.setOnClickListener {
            WorkWifiChooseActivity.start(activity, ConfigModeEnum.fromLinkMode(linkMode)!!)
        }
        tvResetDevice.setOnClickListener { (activity as DeviceResetActivity).showResetFragment() }
        ivPlayHelp.setOnClickListener { view ->
            linkModeBean?.videoUrl?.let { ConfigPlayVideoActivity.start(activity, it, view) }
        }
    }
}
