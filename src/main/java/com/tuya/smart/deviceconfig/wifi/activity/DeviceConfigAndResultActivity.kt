/*
 * Shows device configuration progress and then the result as two pages of a ViewPager whose
 * adapter gets the intent extras that start writes. The activity registers on the SDK event bus in
 * initView and unregisters in onDestroy, and finishes whenever a ConfigFinishEvent arrives.
 * showSuccessPage moves to page 1 and records success with the Tracker. The cancel button and the
 * back key both go through confirmExit, which goes home from the result page and otherwise asks
 * for confirmation before opening ConfigAllDMSActivity.
 */
package com.tuya.smart.deviceconfig.wifi.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity
import com.tuya.smart.deviceconfig.wifi.utils.Wifi
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuyasmart.stencil.event.PageCloseEvent
import kotlinx.android.synthetic.main.config_activity_progress_and_result.*
import unnamed.AppManager
import unnamed.BaseMvpActivity
import unnamed.ConfigConstant
import unnamed.ConfigFinishEvent
import unnamed.ConfigModeEnum
import unnamed.ConfigNavigator
import unnamed.ConfigProgressPresenter
import unnamed.IntentFactory
import unnamed.R
import unnamed.ResultPagerAdapter
import unnamed.Tracker
import unnamed.colorOf
import unnamed.launchActivity

class DeviceConfigAndResultActivity : BaseMvpActivity<ConfigProgressPresenter>(), PageCloseEvent {

    companion object : IntentFactory() {
        override fun createIntent(context: Context): Intent {
            return Intent(context, DeviceConfigAndResultActivity::class.java)
        }

        @JvmOverloads
        fun start(activity: Activity?, ssid: String, pass: String, token: String, uuid: String = "", mode: ConfigModeEnum) {
            activity?.let {
                val intent = createIntent(it)
                intent.putExtra("wifi_ssid", ssid)
                intent.putExtra("wifi_pass", pass)
                intent.putExtra("config_token", token)
                // The enum is stored through the Serializable putExtra overload, since Kotlin
                // enums are Serializable.
                intent.putExtra("config_mode", mode)
                intent.putExtra("config_uuid", uuid)
                it.launchActivity(intent)
            }

        }
    }

    override fun getLayoutId() = R.layout.config_activity_progress_and_result

    /**
     * Every orientation request is dropped here, including calls made by base classes.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        // orientation requests are ignored
    }

    override fun initView() {
        AppManager.getInstance().clear()
        Wifi.init(TuyaSdk.getApplication())
        // The adapter receives all five extras written by start: ssid, password, token, mode and
        // uuid.
        viewPager.adapter = ResultPagerAdapter(supportFragmentManager, intent.extras)
        // Pages change here only through setCurrentItem in showSuccessPage.
        viewPager.setPagingEnabled(false)
        // Paired with the unregister in onDestroy; without it onEvent would never be delivered.
        TuyaSdk.getEventBus().register(this)
    }

    override fun initListener() {
        tvCancel.setOnClickListener { confirmExit() }
    }

    override fun onStart() {
        super.onStart()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Setting the colour in onStart reapplies it each time the activity becomes visible
            // again.
            window.statusBarColor = colorOf(R.color.config_F0F0F0, this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TuyaSdk.getEventBus().unregister(this)
    }

    /**
     * Any ConfigFinishEvent, even a null one, closes this screen.
     */
    override fun onEvent(event: ConfigFinishEvent?) {
        finish()
    }

    override fun onBackPressed() {
        confirmExit()
    }

    /**
     * Page 1 is the result page; the true argument scrolls to it smoothly.
     */
    fun showSuccessPage() {
        Tracker.SPECIAL_PROJECT_TWO.update("config_result" to "success")
        viewPager.setCurrentItem(1, true)
    }

    private fun confirmExit() {
        // On the result page, leaving goes straight home with no dialog; on the progress page the
        // user must confirm stopping.
        if (viewPager != null && viewPager.currentItem == 1) {
            ConfigNavigator.goHome()
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ty_simple_confirm_title),
                    getString(R.string.ty_add_stop), getString(R.string.ty_confirm), getString(R.string.cancel),
                    object : FamilyDialogUtils.ConfirmAndCancelListener {
                        override fun onConfirmClick() {
                            // Whether this screen finishes depends on ConfigConstant.shouldFinish,
                            // but ConfigAllDMSActivity is started in either case.
                            if (ConfigConstant.shouldFinish()) {
                                finish()
                            }
                            // context is this activity, so the first branch runs and starts the
                            // activity without FLAG_ACTIVITY_NEW_TASK.
                            val context: Context = this@DeviceConfigAndResultActivity
                            if (context is Activity) {
                                context.startActivity(Intent(context, ConfigAllDMSActivity::class.java))
                            } else {
                                val intent = Intent(context, ConfigAllDMSActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.startActivity(intent)
                            }
                            // The cancel outcome is recorded only after the user confirms.
                            Tracker.SPECIAL_PROJECT_TWO.update("config_result" to "cancel")
                        }

                        // Declining leaves configuration running on the current page.
                        override fun onCancelClick() {
                        }
                    })
        }
    }

}
