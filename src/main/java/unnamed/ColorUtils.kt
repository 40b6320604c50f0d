/*
 * Resolves a colour resource: Context.getColor from API 23, the deprecated Resources call before.
 */
package unnamed

import android.content.Context
import android.os.Build

object ColorUtils {
    @JvmStatic
    fun getColor(resId: Int, context: Context): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.getColor(resId)
        else @Suppress("DEPRECATION") context.resources.getColor(resId)
}
