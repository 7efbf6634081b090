package app.net.buffer

import com.bx.calmelor.trace.core.AppMethodBeat

/**
 * 错误缓冲区，缓存错误记录，数量达到 FLUSH_SIZE 时 addEntry 返回 true
 */
class ErrorBuffer {

    companion object {
        const val FLUSH_SIZE = 50
        const val KEEP_SIZE = 30
    }

    /**
     * Each entry is (Long, message, optional Throwable).
     */
    private val entries = ArrayList<Triple<Long, String, Throwable?>>()
    private val entriesLock = Any()

    /**
     * 增加错误到缓冲区
     *
     * @param tripple Triple<Long, String, Throwable?>
     * @return 是否达到阈值，满 FLUSH_SIZE 返回 true
     */
    fun addEntry(tripple: Triple<Long, String, Throwable?>): Boolean {
        AppMethodBeat.i(1565)
        synchronized(entriesLock) {
            entries.add(tripple)
            // Uses == rather than >=, so true is returned once, on the add that reaches 50; if the
            // caller does not clear, the 51st and later adds return false.
            val full = entries.size == FLUSH_SIZE
            AppMethodBeat.o(1565)
            return full
        }
    }

    /**
     * 获取缓存的报错
     *
     * @return ArrayList<Triple<Long, String, Throwable?>>
     */
    fun getEntries(): ArrayList<Triple<Long, String, Throwable?>> {
        synchronized(entriesLock) {
            return entries
        }
    }

    fun clearEntries() {
        AppMethodBeat.i(1566)
        synchronized(entriesLock) {
            entries.clear()
        }
        AppMethodBeat.o(1566)
    }
}
