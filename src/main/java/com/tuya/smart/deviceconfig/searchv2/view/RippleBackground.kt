package com.tuya.smart.deviceconfig.searchv2.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import unnamed.R
import unnamed.UiUtils

/**
 * Circles that grow and fade from the centre, one after another, behind the layout's own children.
 */
class RippleBackground @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    private val circles = ArrayList<View>()
    private val animatorSet = AnimatorSet()
    private var running = false

    init {
        val size = UiUtils.dpToPx(80, context)
        val animators = ArrayList<Animator>()
        for (i in 0 until RIPPLES) {
            val circle = ImageView(context)
            circle.setImageResource(R.drawable.config_ripple_circle)
            circle.visibility = View.INVISIBLE
            circle.alpha = 0f
            val params = LayoutParams(size, size)
            params.addRule(CENTER_IN_PARENT)
            addView(circle, params)
            circles.add(circle)
            val delay = i * DURATION / RIPPLES
            animators.add(ripple(circle, "scaleX", 1f, 3f, delay))
            animators.add(ripple(circle, "scaleY", 1f, 3f, delay))
            animators.add(ripple(circle, "alpha", 1f, 0f, delay))
        }
        animatorSet.playTogether(animators)
    }

    fun startRippleAnimation() {
        if (running) return
        circles.forEach { it.visibility = View.VISIBLE }
        animatorSet.start()
        running = true
    }

    fun stopRippleAnimation() {
        if (!running) return
        animatorSet.end()
        circles.forEach { it.visibility = View.INVISIBLE }
        running = false
    }

    fun isRippleAnimationRunning(): Boolean = running

    private fun ripple(target: View, property: String, from: Float, to: Float, delay: Long): Animator {
        val animator = ObjectAnimator.ofFloat(target, property, from, to)
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.duration = DURATION
        animator.startDelay = delay
        return animator
    }

    private companion object {
        const val RIPPLES = 3
        const val DURATION = 3000L
    }
}
