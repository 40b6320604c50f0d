/*
 * Shows a toast, then cancels it on the main thread after the given number of milliseconds.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * A toast shown for a given number of milliseconds.
 */
class ToastUtils(private val context: Context, private val text: CharSequence) {

    fun show(durationMs: Int) {
        // Above 2000 ms the long length is picked so the toast is still up when the cancel runs;
        // 1500 stays short.
        val toast = Toast.makeText(context, text, if (durationMs > 2000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
        toast.show()
        Handler(Looper.getMainLooper()).postDelayed({ toast.cancel() }, durationMs.toLong())
    }
}
