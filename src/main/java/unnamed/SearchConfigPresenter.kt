/*
 * Found devices are kept in insertion order, keyed by uuid. Each uuid is therefore shown once, and
 * its index decides its place on screen. Searching needs location permission, location on and
 * Bluetooth on. startSearch() restarts the Bluetooth scan and, once a Wi-Fi network has been
 * chosen, the Wi-Fi search too; both feed onFound(), under a 60-second timeout. Settings and
 * permission screens are started through the fragment. Their answers return via onActivityResult()
 * and onRequestPermissionsResult(), which refresh the switches.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.discover.activity.DeviceDiscoverListActivity
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean
import com.tuya.smart.deviceconfig.searchv2.Contract
import com.tuya.smart.deviceconfig.wifi.activity.WifiChooseActivity
import com.tuya.smart.deviceconfig.wifi.utils.Wifi
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.standin.NearbyDevices
import com.tuyasmart.stencil.base.activity.BrowserActivity
import kotlin.math.cos
import kotlin.math.sin

/**
 * Device search: checks what the search needs, scans over Bluetooth (and for Wi-Fi devices on the
 * chosen Wi-Fi), places each found device around the ripple and hands them to the discover list.
 */
class SearchConfigPresenter(private val context: Context, private val view: Contract.View) : Contract.Presenter {

    companion object {
        const val REQUEST_LOCATION_PERMISSION = 1
        const val REQUEST_SETTINGS = 2
        const val REQUEST_CONFIG_WIFI = 3
        const val SEARCH_TIME_MS = 60_000L
        const val GATEWAY_CATEGORY = "wg"
        /**
         * Maps a page number from openPage() to a help topic name; any other number opens nothing.
         */
        private val HELP_PAGES = mapOf(160 to "status_check", 161 to "search_devices")
    }

    /**
     * Null when the view is not a Fragment; screens started for a result and the permission
     * request then do nothing.
     */
    private val fragment = view as? Fragment
    private val handler = Handler(Looper.getMainLooper())
    private val found = LinkedHashMap<String, DiscoverDataBean>()
    private var configSsid: String? = null
    /**
     * On each new find, re-runs onFound for every device the scan has kept; onFound skips uuids it
     * already has.
     */
    private val bleCallback: () -> Unit = { BleScanManager.getInstance().foundDevices().forEach { onFound(it, ConfigModeEnum.BLE_WIFI) } }
    private val wifiListener = NearbyDevices.ScanListener { onFound(it, ConfigModeEnum.EZ) }
    /**
     * After SEARCH_TIME_MS the search stops, and the timeout popup shows only if nothing was
     * found.
     */
    private val timeout = Runnable {
        stopSearch()
        if (found.isEmpty()) view.showSearchTimeoutPopup()
    }

    init {
        view.setConfigWifiLabel(false)
        if (gateways().isEmpty()) view.hideGatewayChoice()
        handler.post(::checkStatus)
    }

    override fun checkStatus() {
        val location = isLocationGranted() && isLocationEnabled()
        val bluetooth = bluetoothAdapter()?.isEnabled == true
        view.setWifiSwitch(Wifi.instance.isWifiEnabled())
        view.setLocationSwitch(location)
        view.setBluetoothSwitch(bluetooth)
        // Wi-Fi is shown but not required; only location and Bluetooth enable the search button.
        view.setStartSearchEnabled(location && bluetooth)
    }

    override fun onWifiClick() = startForResult(Intent(Settings.ACTION_WIFI_SETTINGS), REQUEST_SETTINGS)

    override fun onLocationClick() = when {
        !isLocationGranted() -> fragment?.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION), REQUEST_LOCATION_PERMISSION) ?: Unit
        !isLocationEnabled() -> view.showEnableLocationDialog()
        else -> checkStatus()
    }

    override fun onBluetoothClick() {
        if (bluetoothAdapter()?.isEnabled == true) checkStatus()
        else startForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_SETTINGS)
    }

    override fun openLocationSettings() = startForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_SETTINGS)

    override fun openAppSettings() = startForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", context.packageName, null)), REQUEST_SETTINGS)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != REQUEST_LOCATION_PERMISSION) return
        // Only the first result, fine location, is checked; an empty result, as from a cancelled
        // request, counts as denied.
        if (grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED) view.showLocationPermissionDialog()
        else if (!isLocationEnabled()) view.showEnableLocationDialog()
        checkStatus()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val ssid = data?.getStringExtra("Result_Wifi_Choose")
        // Any other request code came from a settings screen, so the switches are refreshed
        // whatever the result.
        if (requestCode != REQUEST_CONFIG_WIFI) {
            checkStatus()
        } else if (resultCode == Activity.RESULT_OK && !ssid.isNullOrEmpty()) {
            configSsid = ssid
            view.setConfigWifiLabel(true)
            view.showConfigWifiTip()
            NearbyDevices.getInstance().startWifiSearch(ssid, wifiListener)
        }
    }

    override fun startSearch() {
        // Stops any running search first, so only one timeout is ever pending.
        stopSearch()
        // Removing before adding keeps the callback registered once across restarts.
        BleScanManager.getInstance().removeCallback(bleCallback)
        BleScanManager.getInstance().addCallback(bleCallback)
        BleScanManager.getInstance().startScan()
        configSsid?.let { NearbyDevices.getInstance().startWifiSearch(it, wifiListener) }
        handler.postDelayed(timeout, SEARCH_TIME_MS)
    }

    override fun stopSearch() {
        handler.removeCallbacks(timeout)
        BleScanManager.getInstance().stopScan()
        NearbyDevices.getInstance().stopWifiSearch()
    }

    override fun restartSearch() = startSearch()

    override fun onConfigWifiClick() = startForResult(Intent(context, WifiChooseActivity::class.java), REQUEST_CONFIG_WIFI)

    override fun openPage(page: Int) {
        HELP_PAGES[page]?.let { gotoHelp(it) }
    }

    override fun gotoHelp(topic: String) {
        context.startActivity(Intent(context, BrowserActivity::class.java)
            .putExtra("Title", context.getString(R.string.ty_ez_help))
            .putExtra("Uri", "file:///android_asset/help/$topic.html"))
    }

    override fun onChooseGatewayClick() {
        val names = gateways().map { it.name ?: "" }.toTypedArray()
        // If no gateway is left, the choice is hidden instead of showing an empty dialog.
        if (names.isEmpty()) return view.hideGatewayChoice()
        // The fragment's activity is preferred, since a dialog needs an activity context.
        AlertDialog.Builder(fragment?.activity ?: context)
            .setItems(names) { _, which -> view.showSelectedGateway(names[which]) }
            .show()
    }

    override fun onNextClick() {
        context.startActivity(Intent(context, DeviceDiscoverListActivity::class.java)
            .putExtra(DeviceDiscoverListActivity.EXTRA_DEVICES, ArrayList(found.values)))
    }

    override fun onDestroy() {
        stopSearch()
        BleScanManager.getInstance().removeCallback(bleCallback)
    }

    private fun onFound(device: NearbyDevices.WaitingDevice, mode: ConfigModeEnum) {
        // A uuid seen by either scan is kept once, with the mode of whichever scan found it first.
        if (found.containsKey(device.uuid)) return
        // A Bluetooth advert carries no name: it is read from the device afterwards.
        val name = if (mode == ConfigModeEnum.EZ) device.name else null
        found[device.uuid] = DiscoverDataBean(device.iconUrl, name, device.uuid, mode)
        // found.size - 1 is this device's index, so the first device takes slot 0.
        view.addDeviceView(placeOf(found.size - 1), DeviceScanConfigBean(device.uuid, device.iconUrl, name, device.deviceType))
        // Wi-Fi finds already carry a name; only Bluetooth finds are read.
        if (mode == ConfigModeEnum.EZ) return
        NearbyDevices.getInstance().readDevice(device.uuid, object : NearbyDevices.ReadListener {
            override fun onName(uuid: String, name: String?) {
                val bean = found[uuid]
                if (bean == null || name.isNullOrEmpty()) return
                found[uuid] = bean.copy(deviceName = name)
                view.updateDeviceName(uuid, name)
            }

            override fun onFailure(uuid: String, code: Int) = view.showConnectFailureDialog(code)
        })
    }

    /** Places devices on rings around the ripple's centre, eight to a ring. */
    private fun placeOf(index: Int): Rect {
        val size = UiUtils.dpToPx(60, context)
        // Each ring of eight sits 50 dp farther out: indexes 0 to 7 at 110 dp, 8 to 15 at 160 dp.
        val radius = UiUtils.dpToPx(110 + 50 * (index / 8), context)
        // Slot 0 is straight above the centre, and each next slot turns 45 degrees clockwise on
        // screen; index 2 lands at 0 degrees, directly to the right.
        val angle = Math.toRadians(-90.0 + 45.0 * (index % 8))
        val left = UiUtils.getScreenWidth(context) / 2 + (radius * cos(angle)).toInt() - size / 2
        // The centre is half the screen width across and 170 dp down. For example, index 0 gives a
        // 60 dp square whose top is about 170 - 110 - 30 = 30 dp.
        val top = UiUtils.dpToPx(170, context) + (radius * sin(angle)).toInt() - size / 2
        return Rect(left, top, left + size, top + size)
    }

    private fun startForResult(intent: Intent, requestCode: Int) {
        fragment?.startActivityForResult(intent, requestCode)
    }

    /**
     * Keeps the home's devices whose product category is GATEWAY_CATEGORY; a device without
     * product data is left out.
     */
    private fun gateways() = TuyaHomeSdk.getDataInstance().getHomeDeviceList(ConfigConstant.getHomeId())
        .filter { it.productBean?.category == GATEWAY_CATEGORY }

    /**
     * Only fine location is checked, so a coarse-only grant counts as not granted.
     */
    private fun isLocationGranted() =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    private fun isLocationEnabled(): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // From API 28 the overall location switch is read; before that, either the GPS or the
        // network provider being on counts as enabled.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) manager.isLocationEnabled
        else manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Null on a device without Bluetooth, which checkStatus shows as Bluetooth off.
     */
    private fun bluetoothAdapter(): BluetoothAdapter? = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
}
