/*
 * Android helpers for resource and screen lookups and for main-thread dispatch. They also keep
 * strings in a private preferences file as Base64 of AES ciphertext, under a key derived from a
 * caller's secret, so reading a value back needs that same secret.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.tuya.smart.sdk.TuyaSdk
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object UiUtils {
    private const val SECURE_PREFERENCES = "secure_preferences"

    @JvmStatic
    fun getString(id: Int, context: Context): String = context.getString(id)

    /** Stores a value encrypted with the given secret. */
    @JvmStatic
    fun putSecureString(key: String, value: String, secret: String) {
        val encrypted = cipher(Cipher.ENCRYPT_MODE, secret).doFinal(value.toByteArray(Charsets.UTF_8))
        securePreferences().edit().putString(key, Base64.encodeToString(encrypted, Base64.NO_WRAP)).apply()
    }

    /** The value stored under key with putSecureString, or "" when there is none. */
    @JvmStatic
    fun getSecureString(key: String, secret: String): String {
        val stored = securePreferences().getString(key, null) ?: return ""
        return try {
            // A wrong secret or corrupt data makes decode or doFinal throw, which also yields the
            // empty string.
            String(cipher(Cipher.DECRYPT_MODE, secret).doFinal(Base64.decode(stored, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun runOnMain(block: () -> Unit) {
        // On the main thread the block runs before this returns; on any other thread it is posted
        // and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) block()
        else Handler(Looper.getMainLooper()).post(Function0Runnable(block))
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    private fun securePreferences() =
        TuyaSdk.getApplication().getSharedPreferences(SECURE_PREFERENCES, Context.MODE_PRIVATE)

    private fun cipher(mode: Int, secret: String): Cipher {
        // The SHA-256 digest of the secret is cut to its first 16 bytes, an AES-128 key, so equal
        // secrets always give the same key.
        val key = MessageDigest.getInstance("SHA-256").digest(secret.toByteArray(Charsets.UTF_8)).copyOf(16)
        return Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(mode, SecretKeySpec(key, "AES")) }
    }
}
