/*
 * Private file-level Runnable that invokes the wrapped lambda on run().
 */
package unnamed

private class Function0TaskRunnable(private val block: () -> Unit) : Runnable {
    override fun run() {
        block()
    }
}
