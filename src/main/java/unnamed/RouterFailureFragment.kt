/*
 * Shows the router-not-found failure screen, whose texts come from its layout. Close finishes the
 * host activity. Router setting shows a loading indicator, fetches the network_failure URL from
 * the common services call and opens it in BrowserActivity. Retry restarts configuration, through
 * either the all-DMS flow or the EZ Wi-Fi chooser, then finishes the host.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.tuya.smart.android.user.api.ICommonConfigCallback
import com.tuya.smart.android.user.bean.CommonConfigBean
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity
import com.tuya.smart.deviceconfig.wifi.activity.WorkWifiChooseActivity
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.TuyaSdk
import com.tuyasmart.stencil.base.activity.BrowserActivity

class RouterFailureFragment : CachedViewFragment() {

    override fun getLayoutId(): Int {
        return R.layout.config_fragment_bluetooth_failure_with_not_found_router
    }

    override fun setupListeners() {
        requireView().findViewById<TextView>(R.id.tvClose).apply {
            setOnClickListener { activity?.finish() }
        }
        // This button opens a help page fetched from the server, not device settings.
        requireView().findViewById<TextView>(R.id.tvRouterSetting).setOnClickListener {
            requestHelpUrl()
        }
        requireView().findViewById<TextView>(R.id.tvRetry).setOnClickListener {
            if (ConfigConstant.isAllDmsConfig()) {
                activity?.apply {
                    // Posting ConfigFinishEvent makes pages that handle it, such as
                    // DiscoverListActivity, finish.
                    TuyaSdk.getEventBus().post(ConfigFinishEvent())
                    if (this is Activity) {
                        startActivity(Intent(this, ConfigAllDMSActivity::class.java))
                    } else {
                        startActivity(Intent(this, ConfigAllDMSActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        })
                    }
                }
            } else {
                WorkWifiChooseActivity.startEz(context)
            }
            // Runs after either branch, so this screen closes once the retry flow has been
            // started.
            activity?.finish()
        }
    }

    private fun requestHelpUrl() {
        LoadingUtils.showLoading(activity)
        TuyaHomeSdk.getUserInstance().getCommonServices(object : ICommonConfigCallback{
            override fun onSuccess(configBean: CommonConfigBean) {
                LoadingUtils.hideLoading()
                // Opens network_failure here, where OtherFailureFragment opens router_help; both
                // outcomes hide the loading indicator first.
                openHelpUrl(configBean.network_failure)
            }

            override fun onError(code: String, error: String) {
                LoadingUtils.hideLoading()
                // Unlike OtherFailureFragment, the toast uses the host activity as its context.
                ToastUtils2.showToast(activity, error)
            }
        })
    }

    private fun openHelpUrl(helpUrl: String) {
        // If the fragment has detached by the time the URL arrives, activity is null and nothing
        // opens.
        activity?.let {
            val intent = Intent(it, BrowserActivity::class.java)
            intent.putExtra("Login", false)
            intent.putExtra("Refresh", true)
            intent.putExtra("Toolbar", true)
            intent.putExtra("Title", getString(R.string.ty_ez_help))
            intent.putExtra("Uri", helpUrl)
            it.startActivity(intent)
        }
    }

    companion object {
        fun newInstance(errorCode: BleWifiErrorCode): CachedViewFragment {
            val fragment = RouterFailureFragment().apply {
                arguments = Bundle().apply {
                    // Uses the same key as OtherFailureFragment, so both fragments are built from
                    // an error code in the same way.
                    putSerializable("Router_help", errorCode)
                }
            }
            return fragment
        }
    }
}
