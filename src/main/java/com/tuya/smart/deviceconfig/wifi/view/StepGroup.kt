/*
 * setStepData rebuilds the row from scratch and starts with nothing marked. setCurrentStep then
 * counts by child index, not by step number, so connectors count too.
 */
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

/** Setup steps in a row: step i is child 2*i (icon over label), the connector after it child 2*i+1. */
class StepGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    class StepItem(val drawableRes: Int, val textRes: Int)

    private fun dp(value: Int) = UiUtils.dpToPx(value, context)

    fun setStepData(items: List<StepItem>) {
        removeAllViews()
        items.forEachIndexed { i, item ->
            val step = LinearLayout(context)
            step.orientation = VERTICAL
            step.gravity = Gravity.CENTER_HORIZONTAL
            step.addView(ImageView(context).apply { setImageResource(item.drawableRes) }, LayoutParams(dp(24), dp(24)))
            step.addView(TextView(context).apply {
                setText(item.textRes)
                gravity = Gravity.CENTER
            })
            // Steps weigh 2 and connectors 1. For example, three steps and two connectors split
            // the width into 8 parts: 2 per step and 1 per gap.
            addView(step, LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f))
            if (i < items.size - 1) {
                val connector = View(context)
                connector.setBackgroundColor(colorOf(R.color.personal_color_primary_blue, context))
                // A top margin of 11 dp centres the 2 dp line on the 24 dp icon, since 11 + 1 =
                // 12.
                addView(connector, LayoutParams(0, dp(2), 1f).apply { topMargin = dp(11) })
            }
        }
        setCurrentStep(-1)
    }

    /** Marks every child up to index as done; the rest are faded. */
    fun setCurrentStep(index: Int) {
        for (i in 0 until childCount) getChildAt(i).apply {
            isSelected = i <= index
            alpha = if (isSelected) 1f else 0.4f
        }
    }
}
