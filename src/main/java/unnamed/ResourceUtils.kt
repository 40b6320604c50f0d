/*
 * Reads a string resource through the SDK's application context.
 */
package unnamed

import com.tuya.smart.sdk.TuyaSdk

object ResourceUtils {
    @JvmStatic
    fun getString(id: Int): String = TuyaSdk.getApplication().getString(id)
}
