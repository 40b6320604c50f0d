package com.tuya.smart.deviceconfig.searchv2.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import unnamed.R

/** An on/off switch showing a state set from code (the page's click handler decides what a tap does). */
class SwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    init {
        setStatus(false)
    }

    fun setStatus(on: Boolean) {
        isSelected = on
        setImageResource(if (on) R.drawable.config_switch_on else R.drawable.config_switch_off)
    }
}
