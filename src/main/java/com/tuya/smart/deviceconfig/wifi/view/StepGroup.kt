package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.R
import unnamed.UiUtils
import unnamed.colorOf

/**
 * A row of setup steps: step i is child 2*i (icon above its label), the connector after it is
 * child 2*i+1. setCurrentStep(index) marks every child up to index as done.
 */
class StepGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    class StepItem(val drawableRes: Int, val textRes: Int)

    init {
        orientation = HORIZONTAL
    }

    fun setStepData(items: List<StepItem>) {
        removeAllViews()
        items.forEachIndexed { i, item ->
            val step = LinearLayout(context)
            step.orientation = VERTICAL
            step.gravity = Gravity.CENTER_HORIZONTAL
            val icon = ImageView(context)
            icon.setImageResource(item.drawableRes)
            step.addView(icon, LayoutParams(UiUtils.dpToPx(24, context), UiUtils.dpToPx(24, context)))
            val label = TextView(context)
            label.setText(item.textRes)
            label.gravity = Gravity.CENTER
            step.addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            addView(step, LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f))
            if (i < items.size - 1) {
                val connector = View(context)
                val params = LayoutParams(0, UiUtils.dpToPx(2, context), 1f)
                params.gravity = Gravity.TOP
                params.topMargin = UiUtils.dpToPx(11, context)
                addView(connector, params)
            }
        }
        setCurrentStep(-1)
    }

    fun setCurrentStep(index: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val done = i <= index
            child.isSelected = done
            child.alpha = if (done) 1f else 0.4f
            if (i % 2 == 1) {
                child.setBackgroundColor(colorOf(if (done) R.color.config_views_step_done else R.color.config_views_step_pending, context))
            }
        }
    }
}
