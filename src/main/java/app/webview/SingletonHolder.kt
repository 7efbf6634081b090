/*
 * Lazily creates one instance of T from an argument of type A and caches it. Companion objects
 * such as WebViewPool's extend it to expose getInstance.
 */
package app.webview

import com.bx.calmelor.trace.core.AppMethodBeat

open class SingletonHolder<out T : Any, in A : Any>(creator: (A) -> T) {
    private var creator: ((A) -> T)?

    @Volatile
    private var instance: T? = null

    init {
        AppMethodBeat.i(11052)
        this.creator = creator
        AppMethodBeat.o(11052)
    }

    // Double-checked locking; the creator is dropped once the instance exists.
    fun getInstance(arg: A): T {
        AppMethodBeat.i(11049)
        val i = instance
        if (i != null) {
            AppMethodBeat.o(11049)
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                // Only the first successful call's argument reaches the creator. Arguments passed
                // on later calls are ignored.
                val created = creator!!(arg)
                instance = created
                creator = null
                created
            }
        }.also { AppMethodBeat.o(11049) }
    }
}
