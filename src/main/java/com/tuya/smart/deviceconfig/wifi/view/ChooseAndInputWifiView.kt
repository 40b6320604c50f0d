/*
 * Inflates its layout into itself and exposes the network name and typed password as plain
 * strings. Three calls set whether the password field is enabled: setEnabled, lockPassword and
 * unlockPassword, and the last one called wins.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.config_view_choose_and_input_wifi.view.*
import unnamed.R

/** The network to join (with a way to pick another) and its password. */
class ChooseAndInputWifiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.config_view_choose_and_input_wifi, this, true)
    }

    fun setSsid(ssid: String) {
        tvWifiSsid.text = ssid
    }

    fun getSsid(): String = tvWifiSsid.text.toString()

    fun setPassword(password: String) {
        etWifiPassword.setText(password)
    }

    fun getPassword(): String = etWifiPassword.text.toString()

    /**
     * Overridden so that disabling the whole view also disables the password field. Enabling it
     * turns the field back on, even after lockPassword.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        etWifiPassword.isEnabled = enabled
    }

    /** Locks the password: the network needs none. */
    fun lockPassword() {
        // Cleared before the field is disabled, so getPassword gives an empty string for an open
        // network.
        setPassword("")
        etWifiPassword.isEnabled = false
    }

    /** Unlocks the password input. */
    fun unlockPassword() {
        etWifiPassword.isEnabled = true
    }

    fun setOnChangeWifiListener(listener: () -> Unit) {
        tvChangeWifi.setOnClickListener { listener() }
    }

    fun setOnPasswordChangeListener(listener: () -> Unit) {
        // Fires after every edit, including the ones made by setPassword and lockPassword. Each
        // call to this method adds one more watcher.
        etWifiPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = listener()
        })
    }
}
