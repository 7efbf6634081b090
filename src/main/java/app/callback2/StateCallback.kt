/*
 * Listener contract for start, integer state-change and stop notifications.
 */
package app.callback2

interface StateCallback {
    fun onStart()

    fun onStateChanged(state: Int)

    fun onStop()
}
