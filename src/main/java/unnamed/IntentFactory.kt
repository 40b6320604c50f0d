package unnamed

import android.content.Context
import android.content.Intent

/**
 * Companion base for screens that build their own start intent.
 */
abstract class IntentFactory {
    abstract fun createIntent(context: Context): Intent
}
