package unnamed

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * The link modes of a device type in a popup: each mode's title and description, the current one
 * marked. Picking one makes it current, closes the popup and tells the listener its index.
 */
class ConfigModeAdapter(private val activity: Activity, private val modes: List<ConfigMode>, initIndex: Int) {

    class ConfigMode(val title: String, val desc: String, val linkMode: Int)

    private var currentIndex = initIndex
    private var listener: ((Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun showPopup(anchor: View) {
        val inflater = LayoutInflater.from(activity)
        val content = inflater.inflate(R.layout.config_popup_config_mode, null) as LinearLayout
        val popup = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        modes.forEachIndexed { index, mode ->
            val row = inflater.inflate(R.layout.config_item_config_mode, content, false)
            row.findViewById<TextView>(R.id.tvModeTitle).text = mode.title
            row.findViewById<TextView>(R.id.tvModeDesc).text = mode.desc
            row.findViewById<View>(R.id.ivModeChecked).visibility = if (index == currentIndex) View.VISIBLE else View.GONE
            row.setOnClickListener {
                currentIndex = index
                popup.dismiss()
                listener?.invoke(index)
            }
            content.addView(row)
        }
        popup.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popup.isOutsideTouchable = true
        popup.showAsDropDown(anchor)
    }
}
