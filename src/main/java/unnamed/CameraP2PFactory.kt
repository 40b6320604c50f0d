package unnamed

import com.tuya.smart.camera.ipccamerasdk.p2p.CameraP2P
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P

object CameraP2PFactory {
    /** The camera SDK's P2P connection for the given protocol type. */
    @JvmStatic
    fun createCameraP2P(type: Int): ICameraP2P = CameraP2P(type)
}
