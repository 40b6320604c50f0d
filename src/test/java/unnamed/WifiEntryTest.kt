/*
 * Opens the Wi-Fi choice screen in AP mode while the phone reports a connection to "Home". It then
 * types a password and confirms. Afterwards the started intent must carry the SSID, password, mode
 * and a token from TuyaActivator; if the token request fails, a toast shows the error instead.
 * After each test the activator's token error is reset to null, so the next test gets tokens
 * again.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.tuya.sdk.config.presenter.TuyaActivator
import com.tuya.smart.deviceconfig.wifi.activity.DeviceConfigAndResultActivity
import com.tuya.smart.deviceconfig.wifi.activity.WorkWifiChooseActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class WifiEntryTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun onHomeWifi() {
        // Location permission is granted before the SSID is set up, because Android reveals the
        // connected SSID only to apps holding it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifi.isWifiEnabled = true
        val info: WifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("Home")
        shadowOf(wifi).setConnectionInfo(info)
    }

    @After
    fun noTokenError() = TuyaActivator.getInstance().setTokenError(null, null)

    private fun open(): WorkWifiChooseActivity {
        val intent = Intent(app, WorkWifiChooseActivity::class.java).putExtra("config_mode", ConfigModeEnum.AP)
        return Robolectric.buildActivity(WorkWifiChooseActivity::class.java, intent).setup().get()
    }

    private fun confirm(activity: WorkWifiChooseActivity, password: String) {
        activity.findViewById<EditText>(R.id.etWifiPassword).setText(password)
        activity.findViewById<TextView>(R.id.tvConfirm).performClick()
        // The token answer is posted to the main looper, so the next activity starts only after
        // this idle.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun confirmStartsTheSetupAndThePasswordIsKept() {
        val activity = open()
        assertEquals("Home", activity.findViewById<TextView>(R.id.tvWifiSsid).text.toString())
        val confirm = activity.findViewById<TextView>(R.id.tvConfirm)
        // Seven characters leave Confirm disabled. The eight-character password that follows goes
        // through.
        activity.findViewById<EditText>(R.id.etWifiPassword).setText("1234567")
        assertFalse(confirm.isEnabled)
        confirm(activity, "12345678")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(DeviceConfigAndResultActivity::class.java.name, intent.component?.className)
        assertEquals("Home", intent.getStringExtra("wifi_ssid"))
        assertEquals("12345678", intent.getStringExtra("wifi_pass"))
        assertEquals(ConfigModeEnum.AP, intent.getSerializableExtra("config_mode"))
        assertTrue(intent.getStringExtra("config_token")!!.isNotEmpty())
        // A freshly opened screen shows the password, so it was kept outside the first activity.
        assertEquals("12345678", open().findViewById<EditText>(R.id.etWifiPassword).text.toString())
    }

    @Test
    fun aTokenFailureIsToasted() {
        TuyaActivator.getInstance().setTokenError("TOKEN_ERROR", "No token for this home")
        val activity = open()
        confirm(activity, "12345678")
        // The toast shows the error message, not the code "TOKEN_ERROR".
        assertEquals("No token for this home", ShadowToast.getTextOfLatestToast())
        // No activity was started once the token request failed.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
