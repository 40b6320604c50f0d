/*
 * Runs the pairing-progress screen against TuyaActivator. start() first gets a real token, then
 * launches DeviceConfigAndResultActivity with Wi-Fi "Home"/"12345678", the token, the mode and the
 * uuid. TuyaActivator posts find at one STEP_INTERVAL_MS, bind at two, and the add to the home at
 * three. The tests advance the main looper in those steps, or up to the configuration time. After
 * each test the waiting devices and home devices are cleared.
 */
package unnamed

import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.ViewGroup
import android.widget.TextView
import com.tuya.sdk.config.presenter.TuyaActivator
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity
import com.tuya.smart.deviceconfig.bluetooth.activity.BleWifiOrAPConfigFailureActivity
import com.tuya.smart.deviceconfig.result.activity.ConfigFailureActivity
import com.tuya.smart.deviceconfig.wifi.activity.DeviceConfigAndResultActivity
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken
import com.tuya.smart.sdk.standin.NearbyDevices
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.*
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class SetupProgressTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun clear() {
        NearbyDevices.getInstance().clear()
        TuyaHomeSdk.getDataInstance().clear()
    }

    private fun start(mode: ConfigModeEnum, uuid: String = ""): ActivityController<DeviceConfigAndResultActivity> {
        var token = ""
        TuyaActivator.getInstance().getActivatorToken(ConfigConstant.getHomeId(), object : ITuyaActivatorGetToken {
            override fun onSuccess(t: String?) { token = t!! }
            override fun onFailure(code: String?, message: String?) = Unit
        })
        // The token is delivered through a runnable on the main looper. Without this idle, token
        // stays "", the activator finds no home for it and reports TOKEN_INVALID at once.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = Intent(app, DeviceConfigAndResultActivity::class.java).putExtra("wifi_ssid", "Home")
            .putExtra("wifi_pass", "12345678").putExtra("config_token", token).putExtra("config_mode", mode).putExtra("config_uuid", uuid)
        return Robolectric.buildActivity(DeviceConfigAndResultActivity::class.java, intent).setup()
    }

    @Test
    fun aWaitingDeviceIsAddedAndTheResultPageShows() {
        // The ssid and password match those in the intent, and the device waits under "EZ", so EZ
        // mode finds and pairs it.
        NearbyDevices.getInstance().add(NearbyDevices.WaitingDevice("uuid-1", "EZ").apply {
            ssid = "Home"; password = "12345678"; name = "Lamp"
        })
        val activity = start(ConfigModeEnum.EZ).get()
        // After one interval only the find step has fired: the second step view is selected and
        // the third is not.
        ShadowLooper.idleMainLooper(TuyaActivator.STEP_INTERVAL_MS, TimeUnit.MILLISECONDS)
        val steps = activity.findViewById<ViewGroup>(R.id.stepGroup)
        assertTrue(steps.getChildAt(1).isSelected && !steps.getChildAt(2).isSelected)
        // Three more intervals, four in all, pass the third step. There the activator removes the
        // device from NearbyDevices and adds it to the home.
        ShadowLooper.idleMainLooper(3 * TuyaActivator.STEP_INTERVAL_MS, TimeUnit.MILLISECONDS)
        assertEquals("100%", activity.findViewById<TextView>(R.id.tvProgress).text.toString())
        assertTrue(steps.getChildAt(4).isSelected)
        assertEquals(1, activity.findViewById<ViewPager>(R.id.viewPager).currentItem)
        // single() also checks that exactly one device reached the home.
        assertEquals("Lamp", TuyaHomeSdk.getDataInstance().getHomeDeviceList(ConfigConstant.getHomeId()).single().name)
        assertEquals("Lamp", activity.findViewById<TextView>(R.id.tvDeviceName).text.toString())
    }

    @Test
    fun noDeviceInEzModeOpensTheEzFailurePage() {
        val activity = start(ConfigModeEnum.EZ).get()
        // Nothing is waiting, so the activator posts no steps and only its timeout can fire;
        // advancing CONFIG_TIME_MS lets that happen.
        ShadowLooper.idleMainLooper(ConfigProgressPresenter.CONFIG_TIME_MS, TimeUnit.MILLISECONDS)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ConfigFailureActivity::class.java.name, intent.component?.className)
        // The default of -1 makes a missing extra fail the test, instead of passing as 0.
        assertEquals(0, intent.getIntExtra("how_to", -1))
    }

    @Test
    fun aBleDeviceThatCannotFindTheRouterOpensTheRouterPage() {
        // The device's ssid "Other" differs from "Home", so at the second step the activator
        // reports error "2". The password is not compared.
        NearbyDevices.getInstance().add(NearbyDevices.WaitingDevice("uuid-2", "BLE_WIFI").apply { ssid = "Other" })
        val activity = start(ConfigModeEnum.BLE_WIFI, "uuid-2").get()
        // Two intervals bring the error step.
        ShadowLooper.idleMainLooper(2 * TuyaActivator.STEP_INTERVAL_MS, TimeUnit.MILLISECONDS)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(BleWifiOrAPConfigFailureActivity::class.java.name, intent.component?.className)
        assertEquals(BleWifiOrAPConfigFailureActivity.FailureType.NOT_FOUND_ROUTER, intent.getSerializableExtra("failure_type"))
    }

    @Test
    fun cancelAsksThenGoesBackToTheAddDeviceScreen() {
        ConfigConstant.setAllDmsConfig(true)
        val activity = start(ConfigModeEnum.AP).get()
        activity.findViewById<TextView>(R.id.tvCancel).performClick()
        // The positive button confirms the cancel dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ConfigAllDMSActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        val other = start(ConfigModeEnum.AP).get()
        // No looper idle follows, so this test expects the second screen to finish while the event
        // is being posted.
        TuyaSdk.getEventBus().post(ConfigFinishEvent())
        assertTrue(other.isFinishing)
    }
}
