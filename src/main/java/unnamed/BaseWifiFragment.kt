/*
 * A base fragment for choosing a Wi-Fi network and entering its password. It connects the device
 * to that network through the shared Wifi singleton, and subclasses decide what to do once
 * connected. Wifi callbacks registered in onAttach fill in the SSID field and the stored password,
 * and report whether the connection succeeded. Clicking the confirm button checks the password
 * length, then calls startConnect, which subclasses implement by using connectWifi or fetchToken.
 * The lifecycle flags resumed and started let subclasses and callbacks know whether the fragment
 * is visible.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.wifi.activity.WifiChooseActivity
import com.tuya.smart.deviceconfig.wifi.contract.BaseWorkWifiChooseContract
import com.tuya.smart.deviceconfig.wifi.contract.PermissionGrantListener
import com.tuya.smart.deviceconfig.wifi.utils.Wifi
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import kotlinx.android.synthetic.main.config_fragment_wifi_choose.*

/**
 * The type Base wifi fragment.
 */
abstract class BaseWifiFragment<T : BasePresenter> : Fragment(), BaseWorkWifiChooseContract.View, PermissionGrantListener {

    companion object {
        /**
         * Request code for WifiChooseActivity; onActivityResult ignores any other code.
         */
        private const val ACTIVITY_RESULT_WIFI_CHOOSE = 1
        private const val WIFI_RESULT_NAME = "Result_Wifi_Choose"
    }

    // Null until onCreateView runs; it is replaced each time the view is created.
    protected var presenter: BaseWorkWifiChooseContract.Presenter? = null
        private set

    // True only between onResume and onPause, so connection-failure prompts appear only while the
    // fragment is in the foreground.
    protected var resumed = false
        private set
    protected var started = false
        private set

    // Keeps a second no-Wi-Fi prompt from stacking on an open one; both of its listener buttons
    // reset this flag.
    protected var noWifiDialogShown = false
    // Cleared on each confirm click, so onWifiConnected fires at most once for each connection
    // attempt.
    private var wifiConnected = false

    private val wifiCallback = object : Wifi.WifiCallback {
        override fun onSsidChanged(ssid: String) {
            setSsid(ssid)
        }

        override fun onConnected(ssid: String) {
            // Repeated onConnected events after the first one, before the next click, are ignored.
            if (!wifiConnected) onWifiConnected()
            wifiConnected = true
        }

        override fun onConnectFailed(ssid: String) {
            // The prompt depends on resumed, but the flag reset, hideLoading and SSID reset below
            // run even in the background.
            if (resumed) onConnectFailed()
            wifiConnected = true
            hideLoading()
            // With no argument, setSsid puts the field back to the SSID the device is currently
            // on.
            setSsid()
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity is bound before the callback is added; the callback is removed in
        // onDetach and again in onDestroy.
        Wifi.instance.bindActivity(FragmentExt.hostActivity(this))
        Wifi.instance.addCallback(wifiCallback)
    }

    override fun onDetach() {
        super.onDetach()
        Wifi.instance.removeCallback(wifiCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Throws if the fragment has no context; getLayoutId must supply a layout that contains
        // chooseAndInputWifiView and tvConfirm.
        presenter = WifiPresenter(context!!, this)
        return LayoutInflater.from(context)
                .inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // loadCurrentSsid runs before initViews, so subclasses see the field already filled;
        // refreshButtonState runs last, after the password may have been locked.
        loadCurrentSsid()
        setupListeners()
        onExtraInit()
        initViews()
        updatePasswordInput(Wifi.instance.currentSsid())
        refreshButtonState()
    }

    override fun onStart() {
        super.onStart()
        started = true
    }

    override fun onResume() {
        super.onResume()
        // The Wi-Fi check runs on every resume, so returning from system settings with Wi-Fi still
        // off asks the user again.
        checkWifiState()
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onStop() {
        super.onStop()
        started = false
    }

    /**
     * Gets layout id.
     *
     * @return the layout id
     */
    abstract fun getLayoutId(): Int

    /**
     * On wifi connected.
     */
    abstract fun onWifiConnected(connected: Boolean = true)

    protected fun openWifiChooser() {
        val intent = Intent(context, WifiChooseActivity::class.java)
        startActivityForResult(intent, ACTIVITY_RESULT_WIFI_CHOOSE)
    }

    open fun handleIntent(intent: Intent) {}

    /**
     * 尝试连接wifi.
     */
    abstract fun startConnect();

    open fun showLoading() {
        tvConfirm?.setLoading(true)
    }

    open fun hideLoading() {
        tvConfirm?.setLoading(false)
    }

    // The default value is read at call time, so calling setSsid() with no argument picks up the
    // live SSID.
    protected open fun setSsid(ssid: String = Wifi.instance.currentSsid()) {
        if (ssid.isNotEmpty() && chooseAndInputWifiView != null) {
            chooseAndInputWifiView.setSsid(ssid)

            // The password saved for this SSID is looked up under a key made from the SSID.
            val password : String = UiUtils.getSecureString("TY_WIFI_PASSWD" + ssid, "afdsofjpaw1fn023")
            // Either way the field is overwritten, so switching networks never carries over the
            // previous network's password.
            if (password.isNotEmpty()) {
                chooseAndInputWifiView.setPassword(password)
            } else {
                chooseAndInputWifiView.setPassword("")
            }
            refreshButtonState()
        } else {
            // An empty SSID, or a missing view, falls through to checking whether Wi-Fi is on.
            checkWifiState()
        }
    }

    /**
     * 连接wifi.
     *
     * @param ssid     the ssid
     * @param password the password
     */
    protected fun connectWifi(ssid: String
                              , password: String) {
        // A new connection starts only when the target differs from the current SSID. Otherwise
        // the subclass is told immediately, with false, and the loading state is never shown.
        if (Wifi.instance.currentSsid() != ssid) {
            showLoading()
            // The security type depends only on whether a password was entered.
            if (password.isEmpty()) {
                Wifi.instance.connect(ssid, password, WifiSecurity.OPEN)
            } else {
                Wifi.instance.connect(ssid, password, WifiSecurity.WEP)
            }
        } else {
            onWifiConnected(false)
        }
    }

    // Loading is cleared again in onGetTokenSuccess or onGetTokenFailure.
    protected fun fetchToken() {
        showLoading()
        presenter?.getToken()
    }

    override fun onPermissionGranted() {
        if (chooseAndInputWifiView != null) {
            val ssid = chooseAndInputWifiView.getSsid()
            // The field is filled only if it is still empty, so a network the user already chose
            // is kept.
            if (ssid.isNullOrEmpty()) {
                setSsid()
            }
        }
    }

    override fun onGetTokenSuccess(token: String) {
        hideLoading()
    }

    override fun onGetTokenFailure(error: String?) {
        hideLoading()
        // A null error falls back to a fixed message.
        ToastUtils2.showToast(TuyaSdk.getApplication(), error ?: "Get Token Failed")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ACTIVITY_RESULT_WIFI_CHOOSE && resultCode == Activity.RESULT_OK) {
            val ssid: String? = data?.getStringExtra(WIFI_RESULT_NAME)
            if (!ssid.isNullOrEmpty()) {
                // setSsid runs first, because it overwrites the password field before it is locked
                // or unlocked.
                setSsid(ssid!!)
                if (Wifi.instance.isOpenNetwork(ssid)) {
                    chooseAndInputWifiView.lockPassword()
                } else {
                    chooseAndInputWifiView.unlockPassword()
                }
            }
        }
    }

    /**
     * On extra init.
     */
    open fun onExtraInit() {

    }

    open fun initViews() {}

    open fun initData() {}

    open fun loadCurrentSsid() {
        setSsid()
    }

    open fun setupListeners() {
        chooseAndInputWifiView.setOnChangeWifiListener {
            openWifiChooser()
        }
        // Each edit refreshes the button and warns once the text passes 58 characters.
        chooseAndInputWifiView.setOnPasswordChangeListener {//此回调在编辑密码变化
            refreshButtonState()
            onPasswordTooLong()
        }
        tvConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideSoftInput()
                // 如果密码长度大于58，则不能连接wifi
                if (chooseAndInputWifiView.getPassword().length > 58) {
                    onPasswordTooLong()
                    return
                }

                wifiConnected = false

                startConnect()
            }
        })
    }

    override fun onDestroy() {
        Wifi.instance.removeCallback(wifiCallback)
        super.onDestroy()
    }

    /**
     * 更新确认按钮是否可用状态
     */
    private fun refreshButtonState() {
        // For an open network the button is enabled whatever is typed in the password field.
        if (Wifi.instance.isOpenNetwork(chooseAndInputWifiView.getSsid())) {
            tvConfirm.setEnabled(true)
        } else {
            // When Wifi.instance.isOpenNetwork is false for the ssid, at least 8 characters are needed: "1234567"
            // keeps the button disabled, "12345678" enables it.
            if (chooseAndInputWifiView.getPassword().length >= 8) {
                tvConfirm.setEnabled(true)
            } else {
                tvConfirm.setEnabled(false)
            }
        }
    }

    /**
     * 连接失败回调
     *
     */
    private fun onConnectFailed() {
        context?.let {
            // Passes the context, an empty title, the failure message and a listener that does
            // nothing.
            FamilyDialogUtils.a(it, "", UiUtils.getString(R.string.config_wifi_connect_fail_tip, it)
            ) { }
        }
    }

    /**
     * 密码长度过大回调
     *
     */
    private fun onPasswordTooLong(){
        // The same 58-character limit as the confirm click, inserted into the message through
        // String.format.
        if (chooseAndInputWifiView.getPassword().length > 58) {
            FamilyDialogUtils.a(activity!!, getString(R.string.ty_simple_confirm_title)
                    , String.format(getString(R.string.ty_config_dev_pwd_length_over_access), 58),
                    object : FamilyDialogUtils.ConfirmAndCancelListener {
                        override fun onConfirmClick() {
                        }
                        override fun onCancelClick() {
                        }
                    })
        }
    }

    /**
     * Clears and locks the password input when the given ssid needs no password.
     */
    private fun updatePasswordInput(ssid: String) {
        // Only open networks are changed; for any other SSID the input is left as it is, and is
        // not re-enabled here.
        if (Wifi.instance.isOpenNetwork(ssid)) {
            chooseAndInputWifiView.setPassword("")
            chooseAndInputWifiView.setEnabled(false)
        }
    }

    private fun checkWifiState() {
        if (!Wifi.instance.isWifiEnabled()) {
            showNoWifiDialog()
        }
    }

    private fun showNoWifiDialog() {
        // While a prompt is open, further calls from onResume or setSsid do nothing.
        if (!noWifiDialogShown) {
            noWifiDialogShown = true
            FamilyDialogUtils.a(context, getString(R.string.ty_simple_confirm_title)
                    , getString(R.string.ty_ez_current_no_wifi), getString(R.string.ty_ap_connect_go)
                    , object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    Wifi.instance.openWifiSettings()
                    noWifiDialogShown = false
                }

                override fun onCancelClick() {
                    noWifiDialogShown = false
                }
            })
        }
    }

    private fun hideSoftInput() {
        val manager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token comes from the activity's decor view, so this works whichever view has
        // focus.
        manager.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
    }
}
