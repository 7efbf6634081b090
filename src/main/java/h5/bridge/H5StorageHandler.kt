package h5.bridge

interface H5StorageHandler {
    /**
     * Sets an integer quota for the given key.
     */
    fun setQuota(key: String, params: Int)
}
