package com.tg.core.base

import android.content.Context
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.lux.base.BaseActivity
import io.reactivex.disposables.Disposable
import res.R
import app.toast.ToastUtils
import tracker.AutoTrackerHelper

abstract class TgBaseActivity : BaseActivity() {

    /**
     * Delegates to addPageListener from BaseActivity, so the disposable's lifetime is tied to this
     * activity rather than managed by the caller.
     */
    open fun addDisposable(disposable: Disposable) {
        addPageListener(disposable)
    }

    /** Whether the screen hides the status bar. */
    open fun isFullScreen(): Boolean = false

    override fun setupStatusBar() {
        if (isFullScreen()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        super.setupStatusBar()
    }

    /** Finds and binds the views, once the layout and the arguments are in place. */
    open fun initViews() {}

    override fun getLayoutId(): Int = getLayoutResId()

    /** The layout, for screens that name it so rather than through getLayoutId. */
    open fun getLayoutResId(): Int = 0

    open fun initToolbar() {}

    open fun initClickListeners() {}

    open fun isSwipeBackEnabled(): Boolean = false

    open fun enableStatistic(): Boolean = false

    override fun onPageStarted() {
        super.onPageStarted()
        initToolbar()
        initViews()
        initClickListeners()
    }

    open fun showToast(msg: String?) {
        ToastUtils.showShortToast(msg)
    }

    /**
     * Returns the activity itself, so callers get an Activity context, not the application
     * context.
     */
    open fun getContext(): Context {
        return this
    }

    open fun onMessage(msg: String?) {}

    open fun onError(error: Throwable?) {}

    open fun onReleaseResources() {}

    open fun setupToolbar(toolbar: Toolbar, showBackButton: Boolean) {
        setSupportActionBar(toolbar)
        supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }
        if (showBackButton) {
            toolbar.setNavigationIcon(R.drawable.ic_nav_back)
            // The click runs onBackPressed first and then records the click with the tracker; the
            // tracker never blocks navigation.
            toolbar.setNavigationOnClickListener {
                AppMethodBeat.i(7519)
                onBackPressed()
                AutoTrackerHelper.trackViewClick(it)
                AppMethodBeat.o(7519)
            }
        }
    }
}
