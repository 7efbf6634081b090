package h5.bridge

/**
 * Start/stop callbacks; isRunning reports the current state.
 */
interface H5LifecycleHandler {
    fun start()

    fun stop()

    fun isRunning(): Boolean
}
