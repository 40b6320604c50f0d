package unnamed

import android.app.Application
import android.os.Build
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.soloader.SoLoader
import com.tuya.smart.sdk.TuyaSdk

/**
 * Initialises the SDK with this application, and Fresco for the device icons.
 */
class DeviceConfigApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        TuyaSdk.init(this)
        // Robolectric gives no native library folder, which SoLoader needs unless in test mode.
        if (Build.FINGERPRINT == "robolectric") {
            SoLoader.setInTestMode()
        }
        Fresco.initialize(this)
    }
}
