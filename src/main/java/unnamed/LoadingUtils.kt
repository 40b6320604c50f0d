package unnamed

import android.app.Activity

/**
 * Shows and hides the loading dialog of LoadingDialogUtils.
 */
object LoadingUtils {
    @JvmStatic
    fun showLoading(activity: Activity?) {
        LoadingDialogUtils.show(activity, R.string.loading)
    }

    @JvmStatic
    fun dismissLoading() {
        LoadingDialogUtils.dismiss()
    }

    @JvmStatic
    fun hideLoading() {
        dismissLoading()
    }
}
