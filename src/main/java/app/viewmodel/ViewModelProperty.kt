/*
 * A property delegate that resolves a ViewModel through ViewModelProvider on the first successful
 * read and caches it for later reads. The store owner comes from storeProducer, or else from the
 * object holding the property when that object is a ViewModelStoreOwner. A null class or a missing
 * owner returns null without caching, so a later read tries again.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.bx.calmelor.trace.core.AppMethodBeat
import kotlin.reflect.KProperty

class ViewModelProperty<T : ViewModel>(
    private val storeProducer: (() -> ViewModelStoreOwner)? = null,
    private val viewModelClass: Class<T>?
) {
    private var cachedViewModel: T? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        AppMethodBeat.i(18329)
        cachedViewModel?.let {
            AppMethodBeat.o(18329)
            return it
        }
        if (viewModelClass == null) {
            AppMethodBeat.o(18329)
            return null
        }
        // Without a producer, the delegating object itself serves as the store owner
        val owner = storeProducer?.invoke() ?: (thisRef as? ViewModelStoreOwner)
        return if (owner != null) {
            // ViewModelProvider returns the owner's existing instance of this class when one is
            // already stored.
            ViewModelProvider(owner).get(viewModelClass).also {
                cachedViewModel = it
                AppMethodBeat.o(18329)
            }
        } else {
            AppMethodBeat.o(18329)
            null
        }
    }
}
