/*
 * Handles the hand-config option of the search timeout popup: it starts hand config only when the
 * activity is a ConfigAllDMSActivity, then always dismisses the popup.
 */
package unnamed

import android.view.View
import android.widget.PopupWindow

import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity

internal class HandConfigClickListener(private val window: PopupWindow, private val activity: BaseActivity, private val view: View,
    private val fragment: SearchConfigFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (activity is ConfigAllDMSActivity) {
            activity.startHandConfig()
        }
        window.dismiss()
    }

}
