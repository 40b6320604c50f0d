/*
 * Robolectric test of the Wi-Fi picker: it seeds the shadow WifiManager's scan results, then
 * checks the list the activity shows and the result it returns.
 */
package com.tuya.smart.deviceconfig.wifi

import android.app.Activity
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.widget.ListView
import com.tuya.smart.deviceconfig.wifi.activity.WifiChooseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class WifiChooseActivityTest {

    /**
     * Every network is WPA2, so only the SSID differs between rows.
     */
    private fun network(ssid: String) = ScanResult().apply { SSID = ssid; capabilities = "[WPA2-PSK-CCMP][ESS]" }

    @Test
    fun listsNetworksInRangeAndReturnsTheTappedOne() {
        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Four results, one of them a repeated SSID and one empty: the list is expected to keep
        // first occurrences and drop the blank, leaving Home, Cafe.
        shadowOf(wifi).setScanResults(listOf(network("Home"), network("Cafe"), network("Home"), network("")))

        val activity = Robolectric.buildActivity(WifiChooseActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.lvWifi)
        assertEquals(listOf("Home", "Cafe"), (0 until list.count).map { list.getItemAtPosition(it) })

        // Position 1 of the de-duplicated list is Cafe, not the second scan entry.
        list.performItemClick(null, 1, 1)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Cafe", shadowOf(activity).resultIntent.getStringExtra("Result_Wifi_Choose"))
        assertTrue(activity.isFinishing)
    }
}
