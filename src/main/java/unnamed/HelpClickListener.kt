/*
 * Handles the help option of the timeout popup by asking the fragment's presenter to open page
 * 161; the popup stays open.
 */
package unnamed

import android.view.View

internal class HelpClickListener(private val activity: BaseActivity, private val view: View, private val fragment: SearchConfigFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.presenter?.openPage(161)
    }
}
