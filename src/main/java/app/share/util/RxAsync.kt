package app.share.util

import io.reactivex.Observable
import uj.a_2
import uk.c_2
import uw.b_2

object RxAsync {

    /**
     * Runs [block] on a background scheduler and passes its result to [res], or the failure to [error].
     */
    @JvmStatic
    @JvmOverloads
    fun <T> runAsync(block: () -> T, res: (T) -> Unit, error: (Throwable) -> Unit = {}): c_2 {
        // Emits a single value and never calls onComplete; a throw from block reaches error
        // through the create wrapper.
        return Observable.create<T> { it.onNext(block.invoke()) }
                .subscribeOn(b_2.b())
                .subscribe({
                    res.invoke(it)
                }, {
                    // With the default empty handler a failure is swallowed here instead of
                    // reaching the global error handler.
                    error.invoke(it)
                })
    }

    /**
     * Like [runAsync], but delivers the result and the failure on the observing scheduler.
     */
    @JvmStatic
    @JvmOverloads
    fun <T> runAsyncObserved(block: () -> T, res: (T) -> Unit, error: (Throwable) -> Unit = {}): c_2 {
        // Same emission as runAsync; only the delivery thread differs, switched by observeOn after
        // the background work.
        return Observable.create<T> { it.onNext(block.invoke()) }
                .subscribeOn(b_2.b())
                .observeOn(a_2.a())
                .subscribe({
                    res.invoke(it)
                }, {
                    error.invoke(it)
                })
    }
}
