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
 * Device search: checks what the search needs, scans over Bluetooth (and, once a Wi-Fi is set,
 * for Wi-Fi devices on it), places each found device around the ripple and hands the found
 * devices to the discover list.
 */
class SearchConfigPresenter(private val context: Context, private val view: Contract.View) : Contract.Presenter {

    companion object {
        const val REQUEST_LOCATION_PERMISSION = 1
        const val REQUEST_LOCATION_SETTINGS = 2
        const val REQUEST_BLUETOOTH = 3
        const val REQUEST_CONFIG_WIFI = 4
        const val REQUEST_WIFI_SETTINGS = 5
        const val SEARCH_TIME_MS = 60_000L
        const val GATEWAY_CATEGORY = "wg"
        private val HELP_PAGES = mapOf(160 to "status_check", 161 to "search_devices")
    }

    private val fragment = view as? Fragment
    private val handler = Handler(Looper.getMainLooper())
    private val found = LinkedHashMap<String, DiscoverDataBean>()
    private var configSsid: String? = null
    private var searching = false
    private val bleCallback: () -> Unit = { BleScanManager.getInstance().foundDevices().forEach { onFound(it, ConfigModeEnum.BLE_WIFI) } }
    private val wifiListener = NearbyDevices.ScanListener { onFound(it, ConfigModeEnum.EZ) }
    private val timeout = Runnable {
        stopSearch()
        if (found.isEmpty()) view.showSearchTimeoutPopup()
    }

    init {
        view.setConfigWifiLabel(false)
        if (gateways().isEmpty()) view.hideGatewayChoice()
        checkStatus()
    }

    override fun checkStatus() {
        val location = isLocationGranted() && isLocationEnabled()
        val bluetooth = bluetoothAdapter()?.isEnabled == true
        view.setWifiSwitch(Wifi.a.a())
        view.setLocationSwitch(location)
        view.setBluetoothSwitch(bluetooth)
        view.setStartSearchEnabled(location && bluetooth)
    }

    override fun onWifiClick() {
        fragment?.startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), REQUEST_WIFI_SETTINGS)
    }

    override fun onLocationClick() {
        when {
            !isLocationGranted() -> fragment?.requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                REQUEST_LOCATION_PERMISSION)
            !isLocationEnabled() -> view.showEnableLocationDialog()
            else -> checkStatus()
        }
    }

    override fun onBluetoothClick() {
        if (bluetoothAdapter()?.isEnabled == true) {
            checkStatus()
        } else {
            fragment?.startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_BLUETOOTH)
        }
    }

    override fun openLocationSettings() {
        fragment?.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS)
    }

    override fun openAppSettings() {
        fragment?.startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", context.packageName, null)), REQUEST_LOCATION_SETTINGS)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != REQUEST_LOCATION_PERMISSION) return
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!isLocationEnabled()) view.showEnableLocationDialog()
        } else {
            view.showLocationPermissionDialog()
        }
        checkStatus()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CONFIG_WIFI) {
            val ssid = data?.getStringExtra("Result_Wifi_Choose")
            if (resultCode == Activity.RESULT_OK && !ssid.isNullOrEmpty()) {
                configSsid = ssid
                view.setConfigWifiLabel(true)
                view.showConfigWifiTip()
                if (searching) NearbyDevices.getInstance().startWifiSearch(ssid, wifiListener)
            }
            return
        }
        checkStatus()
    }

    override fun startSearch() {
        stopSearch()
        searching = true
        BleScanManager.getInstance().removeCallback(bleCallback)
        BleScanManager.getInstance().addCallback(bleCallback)
        BleScanManager.getInstance().startScan()
        configSsid?.let { NearbyDevices.getInstance().startWifiSearch(it, wifiListener) }
        handler.postDelayed(timeout, SEARCH_TIME_MS)
    }

    override fun stopSearch() {
        searching = false
        handler.removeCallbacks(timeout)
        BleScanManager.getInstance().stopScan()
        NearbyDevices.getInstance().stopWifiSearch()
    }

    override fun restartSearch() {
        startSearch()
    }

    override fun onConfigWifiClick() {
        fragment?.startActivityForResult(Intent(context, WifiChooseActivity::class.java), REQUEST_CONFIG_WIFI)
    }

    override fun openPage(page: Int) {
        HELP_PAGES[page]?.let { openHelp(it) }
    }

    override fun gotoHelp(topic: String) {
        openHelp(topic)
    }

    override fun onChooseGatewayClick() {
        val gateways = gateways()
        if (gateways.isEmpty()) {
            view.hideGatewayChoice()
            return
        }
        val names = gateways.map { it.name ?: "" }.toTypedArray()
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
        handler.removeCallbacksAndMessages(null)
    }

    private fun onFound(device: NearbyDevices.WaitingDevice, mode: ConfigModeEnum) {
        if (found.containsKey(device.uuid)) return
        // A Bluetooth advert has no name: it is read from the device afterwards.
        val name = if (mode == ConfigModeEnum.EZ) device.name else null
        found[device.uuid] = DiscoverDataBean(device.iconUrl, name, device.uuid, mode)
        view.addDeviceView(placeOf(found.size - 1), DeviceScanConfigBean(device.uuid, device.iconUrl, name, device.deviceType))
        if (mode == ConfigModeEnum.BLE_WIFI) {
            NearbyDevices.getInstance().readDevice(device.uuid, object : NearbyDevices.ReadListener {
                override fun onName(uuid: String, name: String?) {
                    val bean = found[uuid] ?: return
                    if (name.isNullOrEmpty()) return
                    found[uuid] = bean.copy(deviceName = name)
                    view.updateDeviceName(uuid, name)
                }

                override fun onFailure(uuid: String, code: Int) {
                    view.showConnectFailureDialog(code)
                }
            })
        }
    }

    /** Places devices on rings around the ripple's centre, eight to a ring. */
    private fun placeOf(index: Int): Rect {
        val size = UiUtils.dpToPx(60, context)
        val radius = UiUtils.dpToPx(110 + 50 * (index / 8), context)
        val angle = Math.toRadians(-90.0 + 45.0 * (index % 8))
        val left = UiUtils.getScreenWidth(context) / 2 + (radius * cos(angle)).toInt() - size / 2
        val top = UiUtils.dpToPx(170, context) + (radius * sin(angle)).toInt() - size / 2
        return Rect(left, top, left + size, top + size)
    }

    private fun openHelp(page: String) {
        context.startActivity(Intent(context, BrowserActivity::class.java)
            .putExtra("Title", context.getString(R.string.ty_ez_help))
            .putExtra("Uri", "file:///android_asset/help/$page.html"))
    }

    private fun gateways() = TuyaHomeSdk.getDataInstance().getHomeDeviceList(ConfigConstant.getHomeId())
        .filter { it.productBean?.category == GATEWAY_CATEGORY }

    private fun isLocationGranted() =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    private fun isLocationEnabled(): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) manager.isLocationEnabled
        else manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    private fun bluetoothAdapter(): BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
}
