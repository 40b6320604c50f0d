/*
 * Returns a fragment's host activity, or null while it is detached.
 */
package unnamed

import android.app.Activity
import android.support.v4.app.Fragment

object FragmentExt {
    @JvmStatic
    fun hostActivity(fragment: Fragment): Activity? = fragment.activity
}
