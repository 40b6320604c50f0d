package com.tuya.smart.deviceconfig.wifi.utils

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.provider.Settings
import com.tuya.smart.sdk.TuyaSdk
import unnamed.WifiSecurity
import java.lang.ref.WeakReference

/**
 * The phone's Wi-Fi, on Android's WifiManager: the current network, the networks in range, joining
 * one, and callbacks from the system's network-state broadcasts while any callback is added.
 */
class Wifi private constructor() {

    companion object {
        @JvmField
        val a = Wifi()

        @JvmStatic
        fun init(app: Application) {
            a.app = app
        }

        private val SECURED = Regex("WEP|WPA|PSK|EAP|SAE")
    }

    /** Joined (a), join failed (b) and current network changed (c), each with the ssid. */
    interface WifiCallback {
        fun a(ssid: String)
        fun b(ssid: String)
        fun c(ssid: String)
    }

    private var app: Application? = null
    private var activity: WeakReference<Activity>? = null
    private val callbacks = ArrayList<WifiCallback>()
    private var lastSsid = ""
    private var joining: String? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val ssid = b()
            val target = joining
            val info: NetworkInfo? = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO)
            // The join result goes first, so the page still holds the typed password when told.
            if (target != null && info != null && info.isConnected && ssid.isNotEmpty()) {
                joining = null
                if (ssid == target) callbacks.toList().forEach { it.a(ssid) }
                else callbacks.toList().forEach { it.b(target) }
            }
            if (ssid != lastSsid) {
                lastSsid = ssid
                callbacks.toList().forEach { it.c(ssid) }
            }
        }
    }

    private fun context(): Context = app ?: TuyaSdk.getApplication()

    private fun manager(): WifiManager =
            context().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /** Binds the screen that opens the Wi-Fi settings. */
    fun a(activity: Activity?) {
        this.activity = activity?.let { WeakReference(it) }
    }

    fun a(callback: WifiCallback) {
        if (callbacks.contains(callback)) return
        callbacks.add(callback)
        if (callbacks.size == 1) {
            lastSsid = b()
            context().applicationContext.registerReceiver(receiver, IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        }
    }

    fun b(callback: WifiCallback) {
        if (callbacks.remove(callback) && callbacks.isEmpty()) {
            context().applicationContext.unregisterReceiver(receiver)
        }
    }

    /** The current network's name without quotes, "" when there is none. */
    fun b(): String {
        val ssid = manager().connectionInfo?.ssid ?: return ""
        if (ssid == "<unknown ssid>") return ""
        return ssid.removeSurrounding("\"")
    }

    /** Whether Wi-Fi is on. */
    fun a(): Boolean = manager().isWifiEnabled

    /** Whether the network in range with this name needs no password. */
    fun d(ssid: String?): Boolean {
        if (ssid.isNullOrEmpty()) return false
        val network = scanResults().firstOrNull { it.SSID == ssid } ?: return false
        return !SECURED.containsMatchIn(network.capabilities ?: "")
    }

    /** Opens the system's Wi-Fi settings. */
    fun f() {
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        val screen = activity?.get()
        if (screen != null) {
            screen.startActivity(intent)
        } else {
            context().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /** Joins a network; the outcome comes through the callbacks. */
    fun a(ssid: String, password: String, security: WifiSecurity) {
        val config = WifiConfiguration()
        config.SSID = "\"" + ssid + "\""
        if (security == WifiSecurity.OPEN) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        } else if (scanResults().any { it.SSID == ssid && it.capabilities?.contains("WEP") == true }) {
            config.wepKeys[0] = "\"" + password + "\""
            config.wepTxKeyIndex = 0
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        } else {
            // A password on a network not known as WEP is taken as a WPA/WPA2 passphrase.
            config.preSharedKey = "\"" + password + "\""
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
        }
        val manager = manager()
        val id = manager.addNetwork(config)
        if (id == -1 || !manager.enableNetwork(id, true)) {
            joining = null
            callbacks.toList().forEach { it.b(ssid) }
            return
        }
        joining = ssid
    }

    /** The networks in range from the last scan. */
    fun scanResults(): List<ScanResult> = manager().scanResults ?: emptyList()
}
