/*
 * Saves the text and clickability when loading begins, and puts both back when it ends.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import unnamed.R

/** A button that, while loading, shows the loading text and takes no taps. */
class LoadingButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    private var loading = false
    private var idleText: CharSequence = ""
    private var idleClickable = false

    fun setLoading(loading: Boolean) {
        // Repeated calls with the same state are ignored, so a second setLoading(true) cannot
        // overwrite the saved text with the loading text.
        if (loading == this.loading) return
        this.loading = loading
        if (loading) {
            idleText = text
            idleClickable = isClickable
            isClickable = false
            setText(R.string.loading)
        } else {
            text = idleText
            isClickable = idleClickable
        }
    }
}
