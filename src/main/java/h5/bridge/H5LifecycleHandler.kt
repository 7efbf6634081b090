package h5.bridge

/**
 * Visibility callbacks; isVisible reports the current state.
 */
interface H5LifecycleHandler {
    fun onShow()

    fun onHide()

    fun isVisible(): Boolean
}
