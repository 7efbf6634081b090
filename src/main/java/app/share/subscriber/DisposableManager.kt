/*
 * Collects RxJava subscriptions in one CompositeDisposable: register adds, unRegister removes and
 * disposes one, and clear disposes all while leaving the manager usable for new registrations.
 */
package app.share.subscriber

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class DisposableManager {

    private val mCompositeDisposable: CompositeDisposable

    init {
        mCompositeDisposable = CompositeDisposable()
    }

    fun unRegister(disposable: Disposable) {
        mCompositeDisposable.remove(disposable)
    }

    fun register(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    fun clear() {
        mCompositeDisposable.clear()
    }
}
