/*
 * Robolectric tests of the configuration failure screens. Each page is launched from a plain host
 * activity by the screen's own start helper. Its help and retry links are then clicked and the
 * started intents checked. Help links must open the browser at the URLs seeded into the user's
 * common config before each test.
 */
package com.tuya.smart.deviceconfig

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.tuya.smart.android.user.bean.CommonConfigBean
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity
import com.tuya.smart.deviceconfig.bluetooth.activity.BleWifiOrAPConfigFailureActivity
import com.tuya.smart.deviceconfig.bluetooth.activity.BleWifiOrAPConfigFailureActivity.FailureType
import com.tuya.smart.deviceconfig.result.activity.ConfigFailureActivity
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuyasmart.stencil.base.activity.BrowserActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.BleWifiErrorCode
import unnamed.ConfigConstant
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class FailureScreensTest {

    @Before
    fun seedCloud() {
        TuyaHomeSdk.getUserInstance().setCommonConfig(CommonConfigBean().apply {
            router_help = "https://help.example/router"
            network_failure = "https://help.example/network"
        })
    }

    @After
    fun reset() = ConfigConstant.setAllDmsConfig(false)

    /**
     * Runs the start helper against a host, then builds the target from the intent the helper
     * started, so the page sees exactly the extras the helper packs.
     */
    private inline fun <reified A : Activity> open(start: (Activity) -> Unit): A {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return Robolectric.buildActivity(A::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun failurePage(type: FailureType, error: BleWifiErrorCode) =
        open<BleWifiOrAPConfigFailureActivity> { BleWifiOrAPConfigFailureActivity.start(it, type, error) }

    private fun click(activity: Activity, id: Int): Intent? {
        activity.findViewById<TextView>(id).performClick()
        // Idling the main looper lets anything the click posted run before the started intent is
        // read; null means nothing was started.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(activity).nextStartedActivity
    }

    private fun assertBrowser(intent: Intent?, url: String) {
        assertEquals(BrowserActivity::class.java.name, intent!!.component!!.className)
        // The browser gets its address in the "Uri" extra.
        assertEquals(url, intent.getStringExtra("Uri"))
    }

    @Test
    fun otherFailureShowsTheErrorHelpsAndRetriesTheAllDeviceFlow() {
        val error = BleWifiErrorCode.DHCP_DISPATCH_FAIL
        val page = failurePage(FailureType.OTHER, error)
        assertEquals(error.desc, page.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(error.subDesc, page.findViewById<TextView>(R.id.tvSubTitle).text.toString())
        // The other-failure help is expected to open the router_help URL.
        assertBrowser(click(page, R.id.tvOtherHelp), "https://help.example/router")

        // With the all-device flag on, retry must go to the all-device screen and finish this
        // page.
        ConfigConstant.setAllDmsConfig(true)
        assertEquals(ConfigAllDMSActivity::class.java.name, click(page, R.id.tvRetry)!!.component!!.className)
        assertTrue(page.isFinishing)
    }

    @Test
    fun routerNotFoundShowsTheRouterPageWithItsHelp() {
        val page = failurePage(FailureType.NOT_FOUND_ROUTER, BleWifiErrorCode.NOT_FOUND_ROUTER)
        // The router-not-found page's setting link opens the network_failure URL, not router_help.
        assertBrowser(click(page, R.id.tvRouterSetting), "https://help.example/network")
    }

    @Test
    fun helpErrorIsToasted() {
        // A failing common-services call makes the help link start nothing and toast the error
        // message instead.
        TuyaHomeSdk.getUserInstance().setCommonServicesError("500", "Help is unavailable")
        val page = failurePage(FailureType.OTHER, BleWifiErrorCode.OTHER)
        assertEquals(null, click(page, R.id.tvOtherHelp))
        assertEquals("Help is unavailable", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun ezFailureHelpOpensTheEzUrl() {
        val page = open<ConfigFailureActivity> {
            // Type 0 is expected to show the EZ failure title and to use the first URL for help.
            ConfigFailureActivity.start(it, 0, "https://help.example/ez", "https://help.example/ap")
        }
        assertEquals(page.getString(R.string.config_failure_ez_title), page.title.toString())
        assertBrowser(click(page, R.id.tvHelp), "https://help.example/ez")
    }
}
