/*
 * Wraps a Kotlin lambda as a Runnable that calls it on run().
 */
package unnamed

class Function0Runnable(private val block: () -> Unit) : Runnable {

    override fun run() {
        block()
    }
}
