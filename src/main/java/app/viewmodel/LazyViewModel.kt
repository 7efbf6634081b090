/*
 * A property delegate that creates one MutableLiveData on the first read and returns that same
 * instance on every later read. Kotlin's default lazy is synchronized, so concurrent first reads
 * still share a single instance.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bx.calmelor.trace.core.AppMethodBeat
import kotlin.reflect.KProperty

class LazyViewModel<T> {
    private val lazyHolder = lazy { MutableLiveData<T>() }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): MutableLiveData<T> {
        AppMethodBeat.i(18323)
        return resolveViewModel().also { AppMethodBeat.o(18323) }
    }

    private fun resolveViewModel(): MutableLiveData<T> {
        AppMethodBeat.i(18322)
        val result = lazyHolder.value
        AppMethodBeat.o(18322)
        return result
    }
}
