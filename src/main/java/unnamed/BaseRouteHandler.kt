package unnamed

import android.content.Context
import android.os.Bundle

/**
 * A module's entry: route() opens the screen the key names.
 */
abstract class BaseRouteHandler {
    abstract fun route(context: Context?, key: String?, bundle: Bundle?, requestCode: Int)
}
