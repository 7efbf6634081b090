package com.tg.core.base

import com.velvatra.lux.base.LuxBaseFragment
import io.reactivex.disposables.Disposable
import app.toast.ToastUtils

/**
 * Fragment counterpart of TgBaseActivity; disposables are bound through LuxBaseFragment so they
 * follow the fragment's lifetime.
 */
abstract class BaseFragment : LuxBaseFragment() {

    open fun addDisposable(disposable: Disposable) {
        bindDisposable(disposable)
    }

    open fun showToast(msg: String?) {
        ToastUtils.showShortToast(msg)
    }

    open fun onMessage(msg: String?) {}

    open fun onError(error: Throwable?) {}

    open fun onReleaseResources() {}
}
