package unnamed

import com.tuya.smart.sdk.standin.NearbyDevices

/**
 * The phone's Bluetooth scan: while it runs, each device the scan sees is kept and every callback
 * is told.
 */
class BleScanManager private constructor() {

    private val callbacks = mutableListOf<() -> Unit>()
    private val found = mutableListOf<NearbyDevices.WaitingDevice>()
    private var scanning = false

    fun addCallback(callback: () -> Unit) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: () -> Unit) {
        callbacks.remove(callback)
    }

    /** The devices seen since the scan started. */
    fun foundDevices(): List<NearbyDevices.WaitingDevice> = found.toList()

    fun startScan() {
        if (scanning) return
        scanning = true
        found.clear()
        NearbyDevices.getInstance().startBleScan(object : NearbyDevices.ScanListener {
            override fun onDeviceFound(device: NearbyDevices.WaitingDevice) {
                if (!scanning || found.any { it.uuid == device.uuid }) return
                found.add(device)
                callbacks.toList().forEach { it() }
            }
        })
    }

    fun stopScan() {
        scanning = false
        NearbyDevices.getInstance().stopBleScan()
    }

    companion object {
        private val instance = BleScanManager()

        @JvmStatic
        fun getInstance(): BleScanManager = instance
    }
}
