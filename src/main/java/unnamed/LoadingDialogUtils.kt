package unnamed

import android.app.ProgressDialog
import android.content.Context

/**
 * The one loading dialog of the app: show() replaces any open one, dismiss() closes it.
 */
object LoadingDialogUtils {
    private var dialog: ProgressDialog? = null

    @JvmStatic
    fun show(context: Context?, resId: Int) {
        if (context == null) return
        dismiss()
        dialog = ProgressDialog(context).apply {
            setMessage(context.getString(resId))
            setCancelable(false)
            show()
        }
    }

    @JvmStatic
    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
