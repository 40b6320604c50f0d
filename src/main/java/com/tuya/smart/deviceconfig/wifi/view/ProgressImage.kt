/*
 * Each call replaces the previous picture, and the branch taken depends on whether the new
 * drawable is Animatable.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView

/** The setup progress picture, kept moving by its own animation or else by an endless pulse. */
class ProgressImage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    fun setImageAndStart(resId: Int) {
        setImageResource(resId)
        val image = drawable
        if (image is Animatable) {
            // Stops any pulse left from an earlier static picture, so an animated drawable is not
            // also being scaled.
            clearAnimation()
            image.start()
        } else {
            // Scales from 100% to 106% about the view's centre over 800 ms, then back again,
            // forever.
            startAnimation(ScaleAnimation(1f, 1.06f, 1f, 1.06f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                duration = 800
                repeatCount = Animation.INFINITE
                repeatMode = Animation.REVERSE
            })
        }
    }
}
