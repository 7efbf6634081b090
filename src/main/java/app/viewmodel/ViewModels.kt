/*
 * Creates a LazyViewModel delegate that holds a MutableLiveData of type T.
 */
package app.viewmodel

import com.bx.calmelor.trace.core.AppMethodBeat

fun <T> lazyLiveData(): LazyViewModel<T> {
    AppMethodBeat.i(18328)
    return LazyViewModel<T>().also { AppMethodBeat.o(18328) }
}
