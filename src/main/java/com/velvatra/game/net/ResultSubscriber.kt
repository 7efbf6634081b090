package com.velvatra.game.net

import io.reactivex.subscribers.DisposableSubscriber

/** Subscriber of an unwrapped game API answer: the answer goes to onSuccess, a failure to onError. */
abstract class ResultSubscriber<T> : DisposableSubscriber<T>() {
    protected open fun onSuccess(result: T) {}

    override fun onNext(t: T) = onSuccess(t)

    override fun onError(e: Throwable?) {}

    override fun onComplete() {}
}
