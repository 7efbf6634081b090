/*
 * Defines a page contract whose default methods inflate a shared page layout, hand its state
 * layout and toolbar to implementer-held slots, and push the state layout below a visible toolbar.
 * Implementers store the toolbar, the state layout and a CompositeDisposable. createView has to
 * run first, because setToolbarOverlay, setStateProperty and setStateKey read those slots and have
 * no effect while the state layout is null. Subscriptions passed to addPageListener collect in the
 * page store. View models come from a ViewModelProvider over the given owner.
 */
package com.velvatra.lux.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModel
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.lux.widget.toolbar.LuxToolbar
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import res.R
import app.stateview.StateProperty

interface PageView {
    /** 页面是否显示 Toolbar，默认与 isToolbarVisible 相同 */
    fun hasToolbarVisible(): Boolean {
        AppMethodBeat.i(9279);
        var bool = isToolbarVisible()
        AppMethodBeat.o(9279);
        return bool
    }

    /** 获取页面监听集合 */
    fun getPageStore(): CompositeDisposable

    /** 初始化页面参数 */
    fun initArguments(bundle: Bundle) {
        AppMethodBeat.i(9274);
        AppMethodBeat.o(9274);
    }

    /** 创建页面 View */
    fun createView(inflater: LayoutInflater, parent: ViewGroup?): ViewGroup {
        AppMethodBeat.i(9280);
        // The root is inflated without attaching to parent (attachToRoot false), so the caller
        // must add it; the cast requires the layout's root to be a ViewGroup.
        var view = inflater.inflate(R.layout.page_layout, parent, false) as ViewGroup
        setStateLayout(view.findViewById(R.id.state_layout))
        setToolbar(view.findViewById(R.id.toolbar))
        // Overlay is switched off only when the toolbar shows, which moves the state layout down
        // by the toolbar height; a hidden toolbar leaves the state layout's margins as they were.
        if (isToolbarVisible()) {
            getToolbar()?.visibility = View.VISIBLE
            setToolbarOverlay(false)
        } else {
            getToolbar()?.visibility = View.GONE
        }
        AppMethodBeat.o(9280);
        return view
    }

    /** 页面是否有 Toolbar */
    fun isToolbarVisible(): Boolean {
        return true
    }

    /** 页面内容是否放进状态布局（先显示状态，内容就绪后再显示）；默认是 */
    fun isLazyLoad(): Boolean = true

    /** 是否启用 Toolbar Overlay 模式，非 Overlay 时状态布局让出 Toolbar 高度 */
    fun setToolbarOverlay(overlay: Boolean) {
        AppMethodBeat.i(9281);
        // With no existing params, a match-parent FrameLayout params object is built and then
        // assigned; reassigning the params is what makes the view apply the new top margin.
        var layoutParams = getStateLayout()?.layoutParams as ViewGroup.MarginLayoutParams? ?: FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        layoutParams.topMargin = if (overlay) 0 else {
            // A missing toolbar gives a margin of 0, the same as overlay mode.
            getToolbar()?.toolbarHeight ?: 0
        }
        getStateLayout()?.layoutParams = layoutParams
        AppMethodBeat.o(9281);
    }

    /** 获取 Toolbar 对象 */
    fun getToolbar(): LuxToolbar?

    fun onPageCreated() {}

    fun onPageStarted() {}

    fun onPageShow() {}

    fun onPageHide() {}

    /** Page view's state layout. */
    fun getStateLayout(): StateLayout?

    fun setStateLayout(stateLayout: StateLayout?)

    fun setStateProperty(stateProperty: StateProperty) {
        AppMethodBeat.i(9282);
        getStateLayout()?.stateProperty = stateProperty
        AppMethodBeat.o(9282);
    }

    fun setStateKey(stateProperty: String) {
        AppMethodBeat.i(9283);
        getStateLayout()?.stateKey = stateProperty
        AppMethodBeat.o(9283);
    }

    /** Obtain view model. */
    fun <T : ViewModel> getViewModel(owner: ViewModelStoreOwner, clazz: Class<T>): T {
        AppMethodBeat.i(9273);
        var t = ViewModelProvider(owner).get(clazz)
        AppMethodBeat.o(9273);
        return t
    }

    fun addPageListener(listener: Disposable?) {
        AppMethodBeat.i(9278);
        // Null listeners are skipped rather than added to the store.
        listener?.also { getPageStore().add(it) }
        AppMethodBeat.o(9278);
    }

    fun setToolbar(toolbar: LuxToolbar?)
}
