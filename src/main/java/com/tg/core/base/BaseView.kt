package com.tg.core.base

import android.content.Context
import io.reactivex.disposables.Disposable

/**
 * Contract a screen fulfils for its presenter; message and toast text may be null, as in the base
 * classes that implement it.
 */
interface BaseView {
    fun onMessage(msg: String?)
    fun onError(error: Throwable?)
    fun addDisposable(disposable: Disposable)
    fun showToast(msg: String?)
    fun getContext(): Context?
    fun onReleaseResources()
}
