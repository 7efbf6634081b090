package com.tg.core.base

import android.content.Context
import io.reactivex.disposables.Disposable

/**
 * Contract a screen fulfils for its presenter; message and toast text are non-null here, unlike
 * the nullable overrides in the base classes.
 */
interface BaseView {
    fun onMessage(msg: String)
    fun onError(error: Throwable?)
    fun addDisposable(disposable: Disposable)
    fun showToast(msg: String)
    fun getContext(): Context
    fun onReleaseResources()
}
