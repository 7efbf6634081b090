package com.tg.core.base

import com.velvatra.lux.base.BaseFragment as LuxBaseFragment
import io.reactivex.disposables.Disposable
import app.toast.ToastUtils

/**
 * Fragment counterpart of TgBaseActivity; disposables are bound through LuxBaseFragment so they
 * follow the fragment's lifetime.
 */
abstract class BaseFragment : LuxBaseFragment() {

    /**
     * Runs once the page's view exists: the presenter is made first, then the views are set up
     * (they may already ask the presenter for data).
     */
    override fun onPageStarted() {
        super.onPageStarted()
        initPresenter()
        initView()
    }

    open fun initPresenter() {}

    open fun initView() {}

    /** False for a page that lives inside another page's frame: it shows no toolbar of its own. */
    open fun useDefaultBehavior(): Boolean = true

    override fun isToolbarVisible(): Boolean = useDefaultBehavior() && super.isToolbarVisible()

    open fun addDisposable(disposable: Disposable) {
        addPageListener(disposable)
    }

    open fun showToast(msg: String?) {
        ToastUtils.showShortToast(msg)
    }

    open fun onMessage(msg: String?) {}

    open fun onError(error: Throwable?) {}

    open fun onReleaseResources() {}
}
