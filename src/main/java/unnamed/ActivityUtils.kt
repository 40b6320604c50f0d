package unnamed

import android.app.Activity
import android.content.Intent

object ActivityUtils {
    /** Starts intent from activity; anim is an enter animation resource (0: the platform's), finish closes activity. */
    @JvmStatic
    fun startActivity(activity: Activity, intent: Intent, anim: Int, finish: Boolean) {
        activity.startActivity(intent)
        if (anim != 0) {
            @Suppress("DEPRECATION") activity.overridePendingTransition(anim, 0)
        }
        if (finish) {
            activity.finish()
        }
    }
}
