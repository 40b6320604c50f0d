package unnamed

import java.net.URLEncoder

object EncodeUtils {
    /** URL-encodes the text as UTF-8. */
    @JvmStatic
    fun encode(text: String): String = URLEncoder.encode(text, "UTF-8")
}
