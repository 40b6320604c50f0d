/*
 * Short-toast helpers that take text or a string resource and show nothing when the context or
 * text is null.
 */
package unnamed

import android.content.Context
import android.widget.Toast

object ToastUtils2 {
    @JvmStatic
    fun showToast(context: Context?, text: String?) {
        if (context == null || text == null) return
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToast(context: Context?, resId: Int) {
        if (context == null) return
        showToast(context, context.getString(resId))
    }
}
