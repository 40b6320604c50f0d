/*
 * Passes only if exactly one activity answers MAIN/LAUNCHER in the app's package, and that
 * activity is ConfigAllDMSActivity. Its visible texts must also include the add-device and
 * start-search strings. The texts are gathered by a depth-first walk from the window's decor view.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app as Android does: the manifest's MAIN/LAUNCHER activity, found through the package
 * manager. Prints the texts on its screen (the README's start command).
 */
@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    @Test
    fun launcherShowsTheAddDeviceScreen() {
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() throws when no activity or more than one activity matches, so a second launcher
        // entry in the manifest fails here.
        val info = app.packageManager.queryIntentActivities(main, 0).single().activityInfo
        assertEquals(ConfigAllDMSActivity::class.java.name, info.name)

        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<Activity>
        // setClassName makes the intent explicit. setup() takes the activity through create, start
        // and resume, so its layout is inflated before the walk.
        val activity = Robolectric.buildActivity(type, main.setClassName(app, info.name)).setup().get()
        val texts = mutableListOf<String>()
        collectTexts(activity.window.decorView, texts)
        println("Screen of ${info.name}:")
        texts.forEach { println("  $it") }
        assertTrue(texts.contains(app.getString(R.string.config_add_device)))
        assertTrue(texts.contains(app.getString(R.string.config_start_search)))
    }

    /**
     * Adds texts in pre-order. An invisible or gone view returns at once, so none of its children
     * are visited. Blank texts are skipped.
     */
    private fun collectTexts(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) (0 until view.childCount).forEach { collectTexts(view.getChildAt(it), texts) }
    }
}
