package com.tuya.smart.deviceconfig.wifi.utils

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.provider.Settings
import com.tuya.smart.sdk.TuyaSdk
import unnamed.WifiSecurity
import java.lang.ref.WeakReference

/** The phone's Wi-Fi on WifiManager; callbacks come from network-state broadcasts while any is added. */
class Wifi private constructor() {

    companion object {
        @JvmField
        val instance = Wifi()

        @JvmStatic
        fun init(app: Application) {
            instance.app = app
        }

        private val SECURED = Regex("WEP|WPA|PSK|EAP|SAE")
    }

    /** Joined, join failed and current network changed, each with the ssid. */
    interface WifiCallback {
        fun onConnected(ssid: String)
        fun onConnectFailed(ssid: String)
        fun onSsidChanged(ssid: String)
    }

    private var app: Application? = null
    private var activity: WeakReference<Activity>? = null
    private val callbacks = ArrayList<WifiCallback>()
    private var lastSsid = ""
    private var joining: String? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val ssid = currentSsid()
            val target = joining
            val connected = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)?.isConnected == true
            // The join result goes first, so the page still holds the typed password when told.
            if (target != null && connected && ssid.isNotEmpty()) {
                joining = null
                if (ssid == target) tell { it.onConnected(ssid) } else tell { it.onConnectFailed(target) }
            }
            if (ssid != lastSsid) {
                lastSsid = ssid
                tell { it.onSsidChanged(ssid) }
            }
        }
    }

    private fun tell(call: (WifiCallback) -> Unit) = callbacks.toList().forEach(call)

    private fun context(): Context = (app ?: TuyaSdk.getApplication()).applicationContext

    private fun manager() = context().getSystemService(Context.WIFI_SERVICE) as WifiManager

    /** Binds the screen that opens the Wi-Fi settings. */
    fun bindActivity(activity: Activity?) {
        this.activity = activity?.let { WeakReference(it) }
    }

    fun addCallback(callback: WifiCallback) {
        if (callback in callbacks) return
        callbacks.add(callback)
        if (callbacks.size == 1) {
            lastSsid = currentSsid()
            context().registerReceiver(receiver, IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        }
    }

    fun removeCallback(callback: WifiCallback) {
        if (callbacks.remove(callback) && callbacks.isEmpty()) context().unregisterReceiver(receiver)
    }

    /** The current network's name without quotes, "" when there is none. */
    fun currentSsid(): String = manager().connectionInfo?.ssid?.takeIf { it != "<unknown ssid>" }?.removeSurrounding("\"") ?: ""

    /** Whether Wi-Fi is on. */
    fun isWifiEnabled(): Boolean = manager().isWifiEnabled

    /** Whether the network in range with this name needs no password. */
    fun isOpenNetwork(ssid: String?): Boolean {
        val network = scanResults().firstOrNull { !ssid.isNullOrEmpty() && it.SSID == ssid } ?: return false
        return !SECURED.containsMatchIn(network.capabilities ?: "")
    }

    /** Opens the system's Wi-Fi settings. */
    fun openWifiSettings() {
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        activity?.get()?.startActivity(intent) ?: context().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Joins a network; the outcome comes through the callbacks. */
    fun connect(ssid: String, password: String, security: WifiSecurity) {
        val config = WifiConfiguration()
        config.SSID = "\"$ssid\""
        if (security == WifiSecurity.OPEN) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        } else if (scanResults().any { it.SSID == ssid && it.capabilities?.contains("WEP") == true }) {
            config.wepKeys[0] = "\"$password\""
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        } else {
            // A password on a network not known as WEP is taken as a WPA/WPA2 passphrase.
            config.preSharedKey = "\"$password\""
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
        }
        val id = manager().addNetwork(config)
        joining = if (id != -1 && manager().enableNetwork(id, true)) ssid else null
        if (joining == null) tell { it.onConnectFailed(ssid) }
    }

    /** The networks in range from the last scan. */
    fun scanResults() = manager().scanResults ?: emptyList()
}
