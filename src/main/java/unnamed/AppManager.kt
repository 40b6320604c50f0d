package unnamed

import android.app.Activity

/**
 * Tracks the open BaseActivity screens so that a flow can close the ones behind it.
 */
class AppManager private constructor() {

    private val activities = mutableListOf<Activity>()

    fun add(activity: Activity) {
        activities.add(activity)
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    /** Finishes every tracked activity. */
    fun clear() {
        val open = activities.toList()
        activities.clear()
        open.forEach { if (!it.isFinishing) it.finish() }
    }

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getInstance(): AppManager = instance
    }
}
