/*
 * Wraps a Kotlin lambda as a Runnable so it can be posted to a Handler.
 */
package app.bridge2

class InvokeRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}
