package unnamed

import android.content.Intent
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity
import com.tuya.smart.sdk.TuyaSdk

object ConfigNavigator {
    /** Closes the setup pages and goes back to the first screen. */
    @JvmStatic
    fun goHome() {
        AppManager.getInstance().clear()
        val app = TuyaSdk.getApplication()
        app.startActivity(Intent(app, ConfigAllDMSActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }
}
