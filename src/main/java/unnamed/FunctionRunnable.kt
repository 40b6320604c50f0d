/*
 * Wraps a Kotlin lambda as a Runnable for posting to a View.
 */
package unnamed

internal class FunctionRunnable (private val function: () -> Unit) : Runnable {
    override fun run() {
        function()
    }
}
