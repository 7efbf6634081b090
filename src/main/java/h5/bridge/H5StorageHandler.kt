package h5.bridge

interface H5StorageHandler {
    /**
     * Shows a toast of the given style (0 icon, 1 main, 2 chat room).
     */
    fun showToast(msg: String?, type: Int)
}
