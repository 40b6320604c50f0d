/*
 * Subclasses route a key with a bundle and request code.
 */
package unnamed

import android.content.Context
import android.os.Bundle

abstract class BaseRouteHandler {
    abstract fun route(context: Context?, key: String?, bundle: Bundle?, requestCode: Int)
}
