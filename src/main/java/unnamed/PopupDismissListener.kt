/*
 * Runs when the search timeout popup closes and resets the dim on the host activity's decor view;
 * it does nothing when the fragment is detached.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

class PopupDismissListener(private val activity: BaseActivity, private val view: View, private val fragment: SearchConfigFragment) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        fragment.activity?.run {
            val activityView = window.decorView as ViewGroup
            WindowDimUtils.resetDim(activityView)
        }
    }
}
