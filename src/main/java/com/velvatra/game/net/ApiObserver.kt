package com.velvatra.game.net

import io.reactivex.subscribers.DisposableSubscriber

/** Subscriber of the game's API calls: each answer goes to onSuccess, an error to onFailure. */
abstract class ApiObserver<T> : DisposableSubscriber<T>() {
    abstract fun onSuccess(t: T?)

    open fun onFailure(e: Throwable?) {}

    override fun onNext(t: T) = onSuccess(t)

    override fun onError(e: Throwable) = onFailure(e)

    override fun onComplete() {}
}

/** Like ApiObserver, for callers that take each answer in onNext. */
abstract class NetObserver<T> : DisposableSubscriber<T>() {
    open fun onFailure(e: Throwable?) {}

    override fun onError(e: Throwable) = onFailure(e)

    override fun onComplete() {}
}
