/*
 * Exercises the device-search screen and the list of discovered devices. Before each test,
 * location and Bluetooth permissions are granted, and location and the Bluetooth adapter are
 * switched on. After each test the shared NearbyDevices list is emptied. Tests seed NearbyDevices,
 * click Start search and advance the main looper clock so that delayed results or the search
 * timeout arrive. They then check the views and the intent of the next started activity.
 */
package unnamed

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity
import com.tuya.smart.deviceconfig.discover.activity.DeviceDiscoverListActivity
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean
import com.tuya.smart.deviceconfig.wifi.activity.DeviceResetActivity
import com.tuya.smart.deviceconfig.wifi.activity.WorkWifiChooseActivity
import com.tuya.smart.sdk.standin.NearbyDevices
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
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class SearchConfigTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun readyToSearch() {
        // Grants location together with the newer Bluetooth scan and connect permissions, so the
        // search is not stopped by a missing grant.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.enable()
    }

    @After
    fun clear() = NearbyDevices.getInstance().clear()

    // Builds and resumes the screen, then clicks Start search. Results arrive only once the caller
    // advances the looper.
    private fun startSearch(): ConfigAllDMSActivity {
        val activity = Robolectric.buildActivity(ConfigAllDMSActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tvStartSearch).performClick()
        return activity
    }

    @Test
    fun foundDevicesAppearOnceAndNextListsThem() {
        NearbyDevices.getInstance().add(NearbyDevices.WaitingDevice("uuid-1", "BLE_WIFI").apply { ble = true; name = "Lamp"; deviceType = 4 })
        // The second device has no name and connectError 2, so it gets the generic new-device
        // label and opens the failure dialog.
        NearbyDevices.getInstance().add(NearbyDevices.WaitingDevice("uuid-2", "BLE_WIFI").apply { ble = true; connectError = 2 })
        val activity = startSearch()
        // Advances three seconds of main-looper time so that delayed search results are delivered.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        val devices = activity.findViewById<FrameLayout>(R.id.flDevices)
        // Both devices are shown, in the order they were added.
        assertEquals(2, devices.childCount)
        assertEquals("Lamp", devices.getChildAt(0).findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals(app.getString(R.string.config_new_device), devices.getChildAt(1).findViewById<TextView>(R.id.tvName).text.toString())
        // The second device could not be read: the failure dialog is up.
        assertEquals(true, org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing)
        val next = activity.findViewById<View>(R.id.btnNext)
        assertEquals(View.VISIBLE, next.visibility)
        next.performClick()
        // The shadow returns the intent of the next activity this activity started.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(DeviceDiscoverListActivity::class.java.name, intent.component?.className)
        @Suppress("UNCHECKED_CAST")
        val found = intent.getSerializableExtra(DeviceDiscoverListActivity.EXTRA_DEVICES) as List<DiscoverDataBean>
        // Both devices are passed on in insertion order, including the one that could not be read.
        assertEquals(listOf("uuid-1", "uuid-2"), found.map { it.uuid })
    }

    @Test
    fun startSearchIsClickableOnlyOnceBluetoothIsOn() {
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // The adapter is off before the activity is built, so the screen starts in its
        // Bluetooth-off state.
        adapter.disable()
        val activity = Robolectric.buildActivity(ConfigAllDMSActivity::class.java).setup().get()
        // Runs work posted during setup so the first state check has happened before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle()
        val start = activity.findViewById<View>(R.id.tvStartSearch)
        assertFalse(start.isClickable)
        adapter.enable()
        // Clicking the Bluetooth switch makes the screen check the adapter again. The adapter is
        // enabled first so that this check finds it on.
        activity.findViewById<View>(R.id.mSbBlueTooth).performClick()
        assertTrue(start.isClickable)
    }

    @Test
    fun nothingFoundShowsTheTimeoutPopupWithHandConfig() {
        val activity = startSearch()
        // Nothing is in NearbyDevices, so advancing by exactly SEARCH_TIME_MS lets the search run
        // out and show the popup.
        ShadowLooper.idleMainLooper(SearchConfigPresenter.SEARCH_TIME_MS, TimeUnit.MILLISECONDS)
        val popup = shadowOf(app).latestPopupWindow
        assertEquals(true, popup.isShowing)
        // Hand configuration leads to the reset page, and the popup is dismissed on the way.
        popup.contentView.findViewById<View>(R.id.tvHandConfig).performClick()
        assertEquals(DeviceResetActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(false, popup.isShowing)
    }

    @Test
    fun addOnADiscoveredDeviceStartsItsSetup() {
        // A single discovered device is handed over through the same extra that the search screen
        // fills.
        val beans = arrayListOf(DiscoverDataBean(null, "Plug", "uuid-9", ConfigModeEnum.BLE_WIFI))
        val activity = Robolectric.buildActivity(DeviceDiscoverListActivity::class.java,
            Intent(app, DeviceDiscoverListActivity::class.java).putExtra(DeviceDiscoverListActivity.EXTRA_DEVICES, beans)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<android.support.v7.widget.RecyclerView>(R.id.rv)
        // A RecyclerView creates no item views until it is measured and laid out. Without this
        // step, getChildAt(0) would be null.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        assertEquals("Plug", list.getChildAt(0).findViewById<TextView>(R.id.tvName).text.toString())
        list.getChildAt(0).findViewById<View>(R.id.tvAdd).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WorkWifiChooseActivity::class.java.name, intent.component?.className)
        // The uuid and mode travel on to the Wi-Fi choice screen under these extra keys.
        assertEquals("uuid-9", intent.getStringExtra("config_uuid"))
        assertEquals(ConfigModeEnum.BLE_WIFI, intent.getSerializableExtra("config_mode"))
    }
}
