/*
 * Starts an activity with an optional enter animation, then optionally finishes the caller.
 */
package unnamed

import android.app.Activity
import android.content.Intent

object ActivityUtils {
    @JvmStatic
    fun startActivity(activity: Activity, intent: Intent, anim: Int, finish: Boolean) {
        activity.startActivity(intent)
        // This call must follow startActivity to affect that transition, and an anim of 0 skips
        // it.
        @Suppress("DEPRECATION")
        if (anim != 0) activity.overridePendingTransition(anim, 0)
        if (finish) activity.finish()
    }
}
