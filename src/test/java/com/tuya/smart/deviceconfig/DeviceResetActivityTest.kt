/*
 * Robolectric tests of the device-reset screen, which gets its link modes from ConfigConstant's
 * level-three bean. One test switches modes through the popup and follows the help video, next and
 * reset pages. The other gives a single unsupported mode and checks the reset page, the BLE
 * response and leaving to the all-device screen. tearDown clears the bean between tests.
 */
package com.tuya.smart.deviceconfig

import android.view.View
import android.view.ViewGroup
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity
import com.tuya.smart.deviceconfig.wifi.activity.ConfigPlayVideoActivity
import com.tuya.smart.deviceconfig.wifi.activity.DeviceResetActivity
import com.tuya.smart.deviceconfig.wifi.activity.WorkWifiChooseActivity
import com.tuya.smart.sdk.standin.NearbyDevices
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.config_activity_reset_device.*
import kotlinx.android.synthetic.main.config_fragment_link_mode.*
import kotlinx.android.synthetic.main.config_fragment_reset.*
import kotlinx.android.synthetic.main.config_item_config_mode.view.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.BleScanManager
import unnamed.ConfigConstant
import unnamed.ConfigModeEnum
import unnamed.LevelThirdBean
import unnamed.LevelThirdBean.LinkModeBean
import unnamed.R
import unnamed.ResetFragment

@RunWith(RobolectricTestRunner::class)
class DeviceResetActivityTest {

    @After
    fun tearDown() = ConfigConstant.setLevelThirdBean(null)

    private fun start(vararg modes: LinkModeBean): DeviceResetActivity {
        // Set before the activity is built so that its setup sees these modes.
        ConfigConstant.setLevelThirdBean(LevelThirdBean(modes.toList()))
        return Robolectric.buildActivity(DeviceResetActivity::class.java).setup().get()
    }

    private fun click(view: View) {
        view.performClick()
        // Idling lets work the click posted to the main looper run before the next assertion.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun switchingModeShowsItsPageAndNextStartsIt() {
        // Arguments are title, step text, mode number and an optional help video; the first mode's
        // steps show at launch.
        val activity = start(LinkModeBean("EZ", "Blink fast", 0), LinkModeBean("AP", "Blink slow", 1, "http://v/ap.mp4"))
        assertEquals("Blink fast", activity.tvLinkModeSteps.text.toString())

        activity.tvChange.performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // The popup's content is a list whose first two children are the mode rows, in bean order.
        val rows = (popup.contentView as ViewGroup).let { list -> (0..1).map { list.getChildAt(it) } }
        assertEquals(listOf("EZ", "AP"), rows.map { it.tvModeTitle.text.toString() })
        assertEquals("Blink slow", rows[1].tvModeDesc.text.toString())
        assertEquals(listOf(View.VISIBLE, View.GONE), rows.map { it.ivModeChecked.visibility })

        click(rows[1])
        assertFalse(popup.isShowing)
        assertEquals("Switched to AP", ShadowToast.getTextOfLatestToast())
        assertEquals("AP", activity.tvLinkModeTitle.text.toString())

        activity.ivPlayHelp.performClick()
        val video = shadowOf(activity).nextStartedActivity
        assertEquals(ConfigPlayVideoActivity::class.java.name, video.component!!.className)
        assertEquals("http://v/ap.mp4", video.getStringExtra("video_url"))
        activity.btnLinkModeNext.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WorkWifiChooseActivity::class.java.name, next.component!!.className)
        // Mode number 1 of the chosen row is carried to the Wi-Fi choose screen as
        // ConfigModeEnum.AP.
        assertEquals(ConfigModeEnum.AP, next.getSerializableExtra("config_mode"))

        // Going to the reset page and back must keep the switched mode's steps, not the first
        // mode's.
        click(activity.tvResetDevice)
        click(activity.btnResetBack)
        assertEquals("Blink slow", activity.tvLinkModeSteps.text.toString())
    }

    @Test
    fun unsupportedModeShowsResetPageHearsBleAndCancelLeaves() {
        // With only mode number 7, no link page is expected and the reset fragment is shown
        // directly.
        val activity = start(LinkModeBean("Zigbee", "Pair via gateway", 7))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_place_holder) is ResetFragment)
        // A BLE-flagged nearby device is added before scanning so one report interval has
        // something to report.
        NearbyDevices.getInstance().add(NearbyDevices.WaitingDevice("ble-1").apply { ble = true })
        BleScanManager.getInstance().startScan()
        ShadowLooper.idleMainLooper(NearbyDevices.REPORT_INTERVAL_MS, TimeUnit.MILLISECONDS)
        assertTrue(activity.isBleResponded())
        BleScanManager.getInstance().stopScan()
        // Scanner and nearby list are shared singletons, so they are stopped and cleared before
        // the next test.
        NearbyDevices.getInstance().clear()

        activity.tvCancel.performClick()
        activity.onBackPressed()
        // Cancel and back each start one activity, and nextStartedActivity hands them out in
        // order, so both checks must find the all-device screen.
        repeat(2) {
            assertEquals(ConfigAllDMSActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }
}
