/*
 * Shows a configuration failure screen whose title and subtitle come from the BleWifiErrorCode
 * that newInstance stores under "Router_help". Close finishes the host activity. Help shows a
 * loading indicator, fetches the router_help URL from the common services call and opens it in
 * BrowserActivity. Retry restarts configuration, through either the all-DMS flow or the EZ Wi-Fi
 * chooser, then finishes the host.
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

class OtherFailureFragment : CachedViewFragment() {

    override fun getLayoutId(): Int {
        return R.layout.config_fragment_bluetooth_failure_with_other
    }

    /**
     * The arguments must hold a BleWifiErrorCode under "Router_help"; if they are missing or hold
     * another type, the cast throws.
     */
    override fun setupViews() {
        (arguments?.getSerializable("Router_help") as BleWifiErrorCode).also {
            requireView().findViewById<TextView>(R.id.tvTitle).text = it.desc
            requireView().findViewById<TextView>(R.id.tvSubTitle).text = it.subDesc
        }
    }

    override fun setupListeners() {
        requireView().findViewById<TextView>(R.id.tvClose).apply {
            setOnClickListener { activity?.finish() }
        }
        requireView().findViewById<TextView>(R.id.tvOtherHelp).setOnClickListener {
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
            // Runs after either branch, so the failure screen closes once the retry flow has been
            // started.
            activity?.finish()
        }
    }

    private fun requestHelpUrl() {
        LoadingUtils.showLoading(activity)
        TuyaHomeSdk.getUserInstance().getCommonServices(object : ICommonConfigCallback {
            override fun onSuccess(configBean: CommonConfigBean) {
                // Both outcomes hide the loading indicator shown above before acting.
                LoadingUtils.hideLoading()
                openHelpUrl(configBean.router_help)
            }

            override fun onError(code: String, error: String) {
                LoadingUtils.hideLoading()
                // The toast uses the application context rather than the host activity.
                ToastUtils2.showToast(TuyaSdk.getApplication(), error)
            }
        })
    }

    private fun openHelpUrl(helpUrl: String) {
        // If the fragment has detached by the time the URL arrives, activity is null and nothing
        // opens.
        activity?.let {
            val intent = Intent(it, BrowserActivity::class.java)
            // BrowserActivity gets the URL under "Uri" and the help title under "Title", along
            // with its Login, Refresh and Toolbar flags.
            intent.putExtra("Login", false)
            intent.putExtra("Refresh", true)
            intent.putExtra("Toolbar", true)
            intent.putExtra("Title", getString(R.string.ty_ez_help))
            intent.putExtra("Uri", helpUrl)
            it.startActivity(intent)
        }
    }

    companion object {
        /**
         * The error code travels as a serializable fragment argument, so it is stored with the
         * fragment and not in a field.
         */
        fun newInstance(errorCode: BleWifiErrorCode): CachedViewFragment {
            val fragment = OtherFailureFragment().apply {
                arguments = Bundle().apply {
                    // The key must match the one read in setupViews().
                    putSerializable("Router_help", errorCode)
                }
            }
            return fragment
        }
    }
}
