/*
 * Shows a device search screen and acts as the view side of a Contract presenter. onViewCreated
 * builds the presenter and sends the clicks of the search widgets to onClick, which passes them on
 * to presenter methods. The presenter calls back into the overridden view methods to set switches,
 * show dialogs and the timeout popup, and place found devices in flDevices. Each device view is
 * tagged with its deviceConfigId so that later name updates can find it. Searching starts from
 * refreshContent and stops when the fragment stops being visible to the user, and separate
 * listener classes that hold this fragment handle the popup's buttons.
 */
package unnamed

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.searchv2.Contract
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import kotlinx.android.synthetic.main.config_fragment_search.*

class SearchConfigFragment : BaseFragment(), View.OnClickListener, Contract.View {
    // This stays null until onViewCreated creates it, and every use goes through ?., so visibility
    // hints, permission results or activity results that arrive earlier are dropped. It is
    // internal so the popup listener classes can reach it.
    internal var presenter: Contract.Presenter? = null


    override fun getLogTag(): String = javaClass.simpleName


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.config_fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter is built before any listener is attached, so a click always finds a
        // presenter.
        presenter = SearchConfigPresenter(view.context, this)

        mSbWifi.setOnClickListener(this)
        mSbLocation.setOnClickListener(this)
        mSbBlueTooth.setOnClickListener(this)
        tvChooseGateway.setOnClickListener(this)
        tvOpenBlueTooth.setOnClickListener(this)
        tvStartSearch.setOnClickListener(this)
        tvStatusCheck.setOnClickListener(this)
        ivStatusCheck.setOnClickListener(this)
        tvConfigWifi.setOnClickListener(this)
        ivCloseTip.setOnClickListener(this)
        btnNext.setOnClickListener(this)
    }

    override fun setLocationSwitch(status: Boolean) {
        mSbLocation.setStatus(status)
    }

    override fun setWifiSwitch(status: Boolean) {
        mSbWifi.setStatus(status)
    }

    override fun setBluetoothSwitch(status: Boolean) {
        mSbBlueTooth.setStatus(status)
        // btnNext becomes visible in showInitialState when the first device is added, so after
        // that the prompt stays hidden whatever the switch state.
        if (status) {
            tvOpenBlueTooth.visibility = View.GONE
        } else {
            // The open-bluetooth prompt reappears only while btnNext is invisible.
            if (btnNext != null && btnNext.visibility == View.INVISIBLE) {
                tvOpenBlueTooth.visibility = View.VISIBLE
            }
        }
    }

    override fun setStartSearchEnabled(enable: Boolean) {
        if (enable) {
            tvStartSearch.setBackgroundResource(R.drawable.scan_config_button_shape1)
            // View.setOnClickListener makes a view clickable again, so this flag holds only until
            // a listener is re-attached. While tvStartSearch is not clickable it sends no clicks
            // to onClick.
            tvStartSearch.isClickable = true
        } else {
            tvStartSearch.setBackgroundResource(R.drawable.scan_config_button_shape4)
            tvStartSearch.isClickable = false
        }
    }

    override fun showEnableLocationDialog() {
        // Returns without a dialog when the fragment is detached. Cancel is a no-op through
        // EmptyConfirmListener, and only confirm reaches the presenter.
        val context=activity?:return
        FamilyDialogUtils.showConfirmAndCancelDialog(context, UiUtils.getString(R.string.ty_simple_confirm_title, context), UiUtils.getString(R.string.ty_notify_location_setup, context), UiUtils.getString(R.string.setup, context), UiUtils.getString(R.string.ty_cancel, context), object : EmptyConfirmListener() {
            override fun onConfirmClick() {
                presenter?.openLocationSettings()
            }

        })
    }
    override fun showLocationPermissionDialog() {
        val context = activity ?: return
        // The dialog appears only when shouldShowRequestPermissionRationale returns false; when it
        // returns true, this method shows nothing.
        if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            FamilyDialogUtils.showConfirmAndCancelDialog(context, UiUtils.getString(R.string.ty_simple_confirm_title, context),
                    UiUtils.getString(R.string.wifi_to_reopen_permission_location, context),
                    UiUtils.getString(R.string.setup, context),
                    UiUtils.getString(R.string.ty_cancel, context),
                    object : EmptyConfirmListener() {
                        override fun onConfirmClick() {
                            presenter?.openAppSettings()
                        }

                    })

        }
    }

    override fun showConnectFailureDialog(code: Int) {
        val context = activity ?: return
        val contentView = View.inflate(context, R.layout.config_failure_icon_layout, null)
        FamilyDialogUtils.showCustomViewDialog(context, "", "", contentView,
                UiUtils.getString(R.string.ty_ez_help, context),
                UiUtils.getString(R.string.ty_ez_status_failed_know, context),
                object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(o: Any?): Boolean {
                        return true
                    }

                    override fun onCancel(o: Any?): Boolean {
                        // The help topic comes from the failure code: 2, 4 or 6 give "mesh4", and
                        // any other code, such as 3, gives "network". Both callbacks return true.
                        if (code == 2 || code == 4 || code == 6) {
                            presenter?.gotoHelp("mesh4")
                        } else {
                            presenter?.gotoHelp("network")
                        }
                        return true
                    }
                })
    }

    override fun showSearchTimeoutPopup() {
        val context = activity ?: return
        // Returns early when detached. This activity is passed to every listener below, and its
        // decor view is the one that gets dimmed.
        val layout = View.inflate(getContext(), R.layout.config_search_scan_timeout_layout, null)

        val window = PopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // This replaces the MATCH_PARENT width with the screen width less 10 dp.
        window.width = UiUtils.getScreenWidth(context) - UiUtils.dpToPx(10, context)
        window.contentView = layout
        window.isTouchable = true
        window.isFocusable = true
        window.animationStyle = R.style.style_pop_animation

        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The popup is anchored to the activity's decor view, centred horizontally and offset 10
        // px up from the bottom edge.
        window.showAtLocation(context.window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 10)

        // The hand-config and retry listeners get the window so they can dismiss it after acting.
        // The help listener does not, so the popup stays open after help is opened.
        layout.findViewById<TextView>(R.id.tvHandConfig).setOnClickListener(HandConfigClickListener(window,context,layout,this))
        layout.findViewById<TextView>(R.id.tvRetry).setOnClickListener(RetryClickListener(window, context, layout, this))
        layout.findViewById<TextView>(R.id.tvHelp).setOnClickListener(HelpClickListener(context, layout, this))

        // Any dismissal, including one from the two listeners above, resets the dim applied just
        // below.
        window.setOnDismissListener(PopupDismissListener(context, layout, this))
        // Dim the activity behind the popup while it is shown
        activity?.let {
            val activityView = it.window.decorView as ViewGroup
            WindowDimUtils.setDim(activityView, 0.5f)
        }
    }

    override fun showConfigWifiTip() {
        rlConfigWifiTip.visibility = View.VISIBLE
        var textString = getString(R.string.ty_activator_ezSearch_tips)
        textString = textString + getString(R.string.ty_activator_ezSearch_devices)
        val string = SpannableString(textString.trim())
        // The text after the tips part is clickable
        val index = getString(R.string.ty_activator_ezSearch_tips).length
        // The span runs from the end of the tips text to one before the end of the trimmed string.
        // For example, tips of 20 chars and a trimmed total of 35 give the range 20 to 34.
        string.setSpan(HelpLinkSpan(), index, string.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // LinkMovementMethod delivers taps to the ClickableSpan, and the transparent highlight
        // keeps the tapped text from being tinted.
        tvConfigWifiTip.movementMethod = LinkMovementMethod.getInstance()
        tvConfigWifiTip.highlightColor = Color.TRANSPARENT
        tvConfigWifiTip.text = string

    }

    override fun updateDeviceName(deviceConfigId: String, newName: String) {
        val childCount = flDevices.childCount
        // Every child is checked, so all views tagged with the same deviceConfigId get the new
        // name, and an unknown id changes nothing.
        for (i in 0 until childCount) {
            if (flDevices.getChildAt(i).getTag(R.id.deviceConfigId) == deviceConfigId) {
                flDevices.getChildAt(i).findViewById<TextView>(R.id.tvName).text = newName
            }
        }
    }

    override fun addDeviceView(rect: Rect, bean: DeviceScanConfigBean) {
        // A bean without a deviceConfigId could not be tagged for updateDeviceName, so it is
        // skipped, as is any call while the fragment is detached.
        if (TextUtils.isEmpty(bean.deviceConfigId) || context == null) {
            return
        }
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                                                            ,            ViewGroup.LayoutParams.WRAP_CONTENT)

        val contentView = View.inflate(context, R.layout.config_item_search_config, null)
        contentView.setTag(R.id.deviceConfigId, bean.deviceConfigId)

        // The icon is chosen in this order: a non-empty icon URL wins; otherwise deviceType 4, 5,
        // 7, 2 or 6 gets bluetooth_device_icon and 3 gets config_bitmap. Any other type keeps the
        // layout's default.
        if (!TextUtils.isEmpty(bean.deviceConfigIcon)) {
            contentView.findViewById<SimpleDraweeView>(R.id.swIcon).setImageURI(Uri.parse(bean.deviceConfigIcon))
        } else if (ListUtils.asList(*arrayOf(4, 5, 7, 2, 6)).contains(bean.deviceType)) {
            contentView.findViewById<SimpleDraweeView>(R.id.swIcon).setBackgroundResource(R.drawable.bluetooth_device_icon)
        } else if (bean.deviceType == 3) {
            contentView.findViewById<SimpleDraweeView>(R.id.swIcon).setBackgroundResource(R.drawable.config_bitmap)
        }
        // An explicit name wins; otherwise type 3 is labelled smart_gateway and every other type
        // config_new_device.
        if (!TextUtils.isEmpty(bean.deviceConfigName)) {
            contentView.findViewById<TextView>(R.id.tvName).text = bean.deviceConfigName
        } else {
            if (bean.deviceType == 3) {
                contentView.findViewById<TextView>(R.id.tvName).setText(R.string.smart_gateway)
            } else {
                contentView.findViewById<TextView>(R.id.tvName).setText(R.string.config_new_device)
            }
        }
        // Margins are in pixels: the left margin is rect.left plus 10 and the top is rect.top, so
        // a rect at (100, 40) places the item at 110, 40 inside the FrameLayout.
        layoutParams.setMargins(rect.left + 10, rect.top, 10, 0)
        // The first device switches the screen to its results state before its view is added.
        // Later devices skip this because childCount is already above zero.
        if (flDevices.childCount == 0) {
            showInitialState()
        }
        flDevices.addView(contentView, layoutParams)


    }

    override fun refreshContent() {
        // Only the first call swaps the prepare panel for the content panel and starts the ripple;
        // later calls find clPrepare already gone.
        if (clPrepare.visibility == View.VISIBLE) {
            clPrepare.visibility = View.GONE
            clContent.visibility = View.VISIBLE
            rippleView.startRippleAnimation()
        }
        // The search starts only while the fragment is marked visible to the user, so a refresh on
        // a hidden page just reveals the content.
        if (userVisibleHint) {
            presenter?.startSearch()
        }
    }

    override fun showLoading() {
        LoadingDialogUtils.show(context, R.string.loading)
    }

    override fun hideLoading() {
        LoadingDialogUtils.dismiss()
    }


    override fun hideGatewayChoice() {
        ivChooseGateway.visibility = View.GONE
        tvChooseGateway.visibility = View.GONE
    }

    override fun showSelectedGateway(name: String) {
        context?.let {
            // The resource string is used as a format pattern with the gateway name as its
            // argument. Nothing happens while the fragment is detached.
            val format = String.format(UiUtils.getString(R.string.ty_activator_selected, it), name)
            tvChooseGateway.text = format
            ivChooseGateway.visibility = View.VISIBLE
        }
    }


    override fun setConfigWifiLabel(isEzMode: Boolean) {
        if (isEzMode) {
            tvConfigWifi.setText(R.string.ty_activator_ezSearch_modifyWifi)
        } else {
            tvConfigWifi.setText(R.string.ty_activator_ezSearch_wifi)
        }
    }

    override fun onClick(v: View) {
        // Every branch sits inside presenter?.apply, so with no presenter no click does anything,
        // including closing the tip. Inside apply, calls without a receiver resolve against the
        // presenter before the fragment.
        presenter?.apply {
            when {
                v === mSbLocation -> onLocationClick()
                v === mSbBlueTooth || v === tvOpenBlueTooth -> onBluetoothClick()
                v === mSbWifi -> onWifiClick()
                v === tvStatusCheck || v === ivStatusCheck -> openPage(160)
                v === tvConfigWifi -> onConfigWifiClick()
                v === btnNext -> onNextClick()
                v === tvChooseGateway -> onChooseGatewayClick()
                v === tvStartSearch -> refreshContent()
                v === ivCloseTip -> rlConfigWifiTip.visibility = View.GONE
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, paramArray: IntArray) {
        presenter?.onRequestPermissionsResult(requestCode, permissions, paramArray)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Android may call this before onViewCreated; the presenter check skips that case, and the
        // clContent null check covers a view that does not exist yet.
        presenter?.let {
            if (isVisibleToUser) {
                // When the fragment becomes visible with the content panel already shown,
                // refreshContent restarts the search; otherwise the presenter rechecks status
                // first. Becoming hidden always stops the search.
                if (clContent != null && clContent.visibility == View.VISIBLE) {
                    refreshContent()
                } else {
                    presenter?.checkStatus()
                }
            } else {
                presenter?.stopSearch()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    // addDeviceView calls this once, before the first device view is added. Showing btnNext here
    // is what keeps setBluetoothSwitch from bringing the Bluetooth prompt back.
    private fun showInitialState() {
        tvConfigWifi.visibility = View.GONE
        tvOpenBlueTooth.visibility = View.GONE
        rlConfigWifiTip.visibility = View.GONE
        btnNext.visibility = View.VISIBLE
    }

    fun restartSearch() {
        presenter?.restartSearch()
    }

    // Styles the clickable part of the Wi-Fi tip in the primary blue without underline, and a tap
    // opens the same page as HelpClickListener.
    inner class HelpLinkSpan : ClickableSpan() {

        override fun updateDrawState(paint: TextPaint) {
            super.updateDrawState(paint)
            paint.color = resources.getColor(R.color.personal_color_primary_blue)
            paint.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            presenter?.openPage(161)
        }
    }

    // A no-op base, so the dialogs above override only onConfirmClick and cancelling does nothing
    // here.
    open class EmptyConfirmListener : FamilyDialogUtils.ConfirmAndCancelListener {

        override fun onConfirmClick() {}

        override fun onCancelClick() {}
    }
}
