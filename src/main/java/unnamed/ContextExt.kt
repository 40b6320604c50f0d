/*
 * Kotlin shortcuts for colour lookup through ColorUtils and for starting activities.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent

fun colorOf(resId: Int, context: Context): Int = ColorUtils.getColor(resId, context)

fun Activity.launchActivity(intent: Intent) {
    startActivity(intent)
}
