package app.share.util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object RxAsync {

    /**
     * Runs [block] on a background scheduler and passes its result to [res], or the failure to [error].
     */
    @JvmStatic
    @JvmOverloads
    fun <T : Any> runAsync(block: () -> T, res: (T) -> Unit, error: (Throwable) -> Unit = {}): Disposable {
        // Emits a single value and never calls onComplete; a throw from block reaches error
        // through the create wrapper.
        return Observable.create<T> { it.onNext(block.invoke()) }
                .subscribeOn(Schedulers.io())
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
    fun <T : Any> runAsyncObserved(block: () -> T, res: (T) -> Unit, error: (Throwable) -> Unit = {}): Disposable {
        // Same emission as runAsync; only the delivery thread differs, switched by observeOn after
        // the background work.
        return Observable.create<T> { it.onNext(block.invoke()) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    res.invoke(it)
                }, {
                    error.invoke(it)
                })
    }
}
