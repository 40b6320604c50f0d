/*
 * Each showPopup() call builds a new PopupWindow, with one inflated row per ConfigMode added to
 * its root layout. The last picked index survives across popups, so the check mark follows it.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import kotlinx.android.synthetic.main.config_item_config_mode.view.*

/** A device type's link modes in a popup, the current one marked; a pick becomes current and goes to the listener. */
class ConfigModeAdapter(private val activity: Activity, private val modes: List<ConfigMode>, initIndex: Int) {

    class ConfigMode(val title: String, val desc: String, val linkMode: Int)

    private var currentIndex = initIndex
    private var listener: ((Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun showPopup(anchor: View) {
        val inflater = LayoutInflater.from(activity)
        val content = inflater.inflate(R.layout.config_popup_config_mode, null) as ViewGroup
        val popup = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        modes.forEachIndexed { index, mode ->
            val row = inflater.inflate(R.layout.config_item_config_mode, content, false)
            row.tvModeTitle.text = mode.title
            row.tvModeDesc.text = mode.desc
            // With an initIndex outside the list, no row is marked until a pick is made.
            row.ivModeChecked.visibility = if (index == currentIndex) View.VISIBLE else View.GONE
            row.setOnClickListener {
                // currentIndex is set before the listener runs, so a popup opened from the
                // listener already marks the new pick.
                currentIndex = index
                popup.dismiss()
                listener?.invoke(index)
            }
            content.addView(row)
        }
        popup.showAsDropDown(anchor)
    }
}
