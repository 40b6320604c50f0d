/*
 * Each call looks up the private app_preferences file through the SDK's application context.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.tuya.smart.sdk.TuyaSdk

/**
 * The app's shared preferences.
 */
object PreferenceUtils {
    private const val NAME = "app_preferences"

    @JvmStatic
    fun preferences(): SharedPreferences =
        TuyaSdk.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * Returns defaultValue when the key is absent.
     */
    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences().getBoolean(key, defaultValue)
}
