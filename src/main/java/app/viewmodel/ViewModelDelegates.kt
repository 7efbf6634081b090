/*
 * Builds a ViewModelProperty and captures the reified type's Class, so callers need not pass it.
 * storeProducer chooses the store owner, and when it is absent the host object is used.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.bx.calmelor.trace.core.AppMethodBeat

inline fun <reified T : ViewModel> lazyViewModel(
    noinline storeProducer: (() -> ViewModelStoreOwner)? = null,
): ViewModelProperty<T> {
    AppMethodBeat.i(18331)
    return ViewModelProperty(storeProducer, T::class.java).also {
        AppMethodBeat.o(18331)
    }
}
