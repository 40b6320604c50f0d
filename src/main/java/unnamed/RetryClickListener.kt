/*
 * Handles the retry option of the timeout popup: it restarts the search through the fragment's
 * presenter, skipped when that is null, then dismisses the popup.
 */
package unnamed

import android.view.View
import android.widget.PopupWindow

internal class RetryClickListener(private val window: PopupWindow, private val activity: BaseActivity, private val view: View,
    private val fragment: SearchConfigFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.presenter?.startSearch()
        window.dismiss()
    }
}
