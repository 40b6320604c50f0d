/*
 * Adds three centred circle images at construction and builds one AnimatorSet. The set scales each
 * circle from 1 to 3 times its size while fading it out, repeating forever. startRippleAnimation
 * starts the set once, and later calls do nothing while it is started.
 */
package com.tuya.smart.deviceconfig.searchv2.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import unnamed.R
import unnamed.UiUtils

/** Circles that grow and fade from the centre, one after another, behind the layout's own children. */
class RippleBackground @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    private val animatorSet = AnimatorSet()

    init {
        val size = UiUtils.dpToPx(80, context)
        animatorSet.playTogether((0 until RIPPLES).flatMap { i ->
            val circle = ImageView(context)
            circle.setImageResource(R.drawable.config_ripple_circle)
            // Starts invisible, so a circle still waiting out its start delay does not show at
            // full size.
            circle.alpha = 0f
            addView(circle, LayoutParams(size, size).apply { addRule(CENTER_IN_PARENT) })
            listOf("scaleX" to 3f, "scaleY" to 3f, "alpha" to 0f).map { (property, to) ->
                ObjectAnimator.ofFloat(circle, property, 1f, to).apply {
                    repeatCount = ValueAnimator.INFINITE
                    duration = DURATION
                    // Staggers the circles by a third of the cycle: with DURATION 3000 and three
                    // ripples, the delays are 0, 1000 and 2000 ms.
                    startDelay = i * DURATION / RIPPLES
                }
            }
        })
    }

    fun startRippleAnimation() {
        if (!animatorSet.isStarted) animatorSet.start()
    }

    private companion object {
        const val RIPPLES = 3
        const val DURATION = 3000L
    }
}
