/*
 * URL-encodes text as UTF-8, turning spaces into plus signs.
 */
package unnamed

import java.net.URLEncoder

object EncodeUtils {
    @JvmStatic fun encode(text: String): String = URLEncoder.encode(text, "UTF-8")
}
