package app.share.subscriber

import uk.b_2
import uk.c_2

/**
 * Collects subscriptions so one clear() can dispose all of them together.
 */
open class DisposableManager {

    private val mCompositeDisposable: b_2

    init {
        mCompositeDisposable = b_2()
    }

    fun unRegister(disposable: c_2) {
        mCompositeDisposable.b(disposable)
    }

    fun register(disposable: c_2) {
        mCompositeDisposable.a(disposable)
    }

    fun clear() {
        mCompositeDisposable.a()
    }
}
