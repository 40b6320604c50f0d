/*
 * Guides the user through resetting a device, with a popup from ConfigModeAdapter for switching
 * among the link modes given by ConfigConstant.getLevelThirdBean. initData picks the starting mode
 * from the intent extra or the first supported mode. Every change calls updateFragment, which
 * shows a link-mode fragment when LinkModeChecker supports the mode and a reset fragment
 * otherwise. A BLE scan callback, added in initListener and removed in onDestroy, sets a flag read
 * through isBleResponded. Cancel and back both open ConfigAllDMSActivity.
 */
package com.tuya.smart.deviceconfig.wifi.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.Fragment
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity
import kotlinx.android.synthetic.main.config_activity_reset_device.*
import unnamed.BaseActivity
import unnamed.BleScanManager
import unnamed.ConfigConstant
import unnamed.ConfigModeAdapter
import unnamed.IntentFactory
import unnamed.LinkModeChecker
import unnamed.LinkModeFragmentFactory
import unnamed.R
import unnamed.ResetFragmentFactory
import unnamed.ToastUtils
import unnamed.Tracker
import unnamed.colorOf

class DeviceResetActivity : BaseActivity() {
    companion object : IntentFactory() {
        override fun createIntent(context: Context): Intent {
            return Intent(context, DeviceResetActivity::class.java)
        }

        fun start(context: Context?, linkMode: Int) {
            context?.startActivity(DeviceResetActivity.createIntent(context).putExtra("linkMode", linkMode))
        }
    }

    private val modes = mutableListOf<ConfigModeAdapter.ConfigMode>()
    private var adapter: ConfigModeAdapter? = null
    /**
     * Stays -1 until initData assigns a mode.
     */
    private var linkMode = -1
    private var bleResponded = false
    /**
     * The lambda is held in a field so the same reference is passed to addCallback and
     * removeCallback.
     */
    private val bleScanCallback = { bleResponded = true }

    override fun getLayoutId(): Int {
        return R.layout.config_activity_reset_device
    }

    override fun initToolbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = colorOf(R.color.config_F0F0F0, this)
        }
        tvCancel.setOnClickListener { goToConfigAllDms() }
        // The label and the icon both open the mode popup, anchored at ivChange.
        tvChange.setOnClickListener { adapter?.showPopup(ivChange) }
        ivChange.setOnClickListener { adapter?.showPopup(ivChange) }
    }

    override fun initView() {
        updateFragment()
    }

    override fun initListener() {
        BleScanManager.getInstance().addCallback(bleScanCallback)
    }

    override fun initData() {
        // -1 means the caller gave no mode.
        val initLinkMode = intent.getIntExtra("linkMode", -1)
        val supportLinkMode = ConfigConstant.getLevelThirdBean()
        var initIndex = 0
        // Needs at least one entry in linkModes; the first one is the default.
        linkMode = supportLinkMode.linkModes[0].linkMode
        // For example, with linkModes [3, 7, 9] and extra 7, linkMode is 7 and initIndex is 1;
        // with extra 5, linkMode is 5 but initIndex stays 0.
        if (initLinkMode != -1) {
            linkMode = initLinkMode
        }
        var index = 0
        supportLinkMode.linkModes.forEach {
            // A null desText becomes an empty string.
            modes.add(ConfigModeAdapter.ConfigMode(it.title, it.desText ?: "", it.linkMode))
            if (it.linkMode == initLinkMode) {
                initIndex = index
            }
            index++
        }
        adapter = ConfigModeAdapter(this, modes, initIndex)
        // it is the position in modes. A tap sets the new mode, shows a toast naming it and swaps
        // the fragment.
        adapter!!.setOnItemClickListener {
            linkMode = modes[it].linkMode
            ToastUtils(this, getString(R.string.config_switch_mode, modes[it].title)).show(1000)
            updateFragment()
        }
    }

    override fun onBackPressed() {
        goToConfigAllDms()
    }

    override fun onDestroy() {
        super.onDestroy()
        BleScanManager.getInstance().removeCallback(bleScanCallback)
    }

    fun updateFragment() {
        if (LinkModeChecker.instance.isSupportedMode(linkMode)) {
            replaceFragment(LinkModeFragmentFactory.create())
        } else {
            replaceFragment(ResetFragmentFactory.create())
        }
        // Records the mode in use on every fragment switch.
        Tracker.SPECIAL_PROJECT_TWO.update("resetLinkMode" to linkMode)
    }

    /**
     * Shows the reset fragment whatever linkMode is.
     */
    fun showResetFragment() {
        replaceFragment(ResetFragmentFactory.create())
    }

    fun currentLinkMode(): Int {
        return linkMode
    }

    fun isBleResponded() = bleResponded

    private fun replaceFragment(fragment: Fragment) {
        // Each call replaces whatever fragment fl_place_holder holds. commit only schedules the
        // transaction, and it throws if called after the state has been saved.
        supportFragmentManager.beginTransaction().replace(R.id.fl_place_holder, fragment).commit()
    }

    private fun goToConfigAllDms() {
        // this is always an Activity here, so the first branch runs.
        if (this is Activity) {
            startActivity(Intent(this, ConfigAllDMSActivity::class.java))
        } else {
            val intent = Intent(this, ConfigAllDMSActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }
}
