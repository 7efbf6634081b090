/*
 * Base for app screens that adds state-layout wrapping, status bar setup, RxJava subscription
 * cleanup and a view lookup cache on top of AppCompatActivity. Most PageView members go straight
 * to the interface's default bodies, while this class stores the state layout, toolbar and
 * disposables behind PageView's getters and setters. onCreate runs a fixed sequence: status bar,
 * content view, page created, arguments, restore, then the hide, start and show callbacks. Content
 * is wrapped by createView only when the toolbar is visible or lazy loading is on, and the show
 * methods then switch the wrapper between its core, loading, empty and error states.
 */
package com.velvatra.lux.base

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.lux.utils.StatusBarUtils
import com.velvatra.lux.widget.toolbar.LuxToolbar
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.lux.state.EmptyState.EmptyStateDefault
import app.lux.state.LoadingState.LoadingStateDefault
import app.lux.state.NetErrorState.NetErrorStateDefault
import app.stateview.StateProperty
import stateview.ViewStateAdapter
import java.util.HashMap

abstract class BaseActivity : AppCompatActivity(), PageView {

    private var stateLayout: StateLayout? = null
    private var toolbar: LuxToolbar? = null
    private var viewCache: HashMap<Int, View>? = null

    protected val simpleName: String = javaClass.simpleName

    /**
     * Runs once, when the class is initialized, and lets AppCompat load vector drawables from
     * resources for every subclass.
     */
    companion object {
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    /**
     * These are the page's subscriptions, which getPageStore returns and onDestroy clears.
     */
    private val disposables = CompositeDisposable()

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): ViewGroup = super<PageView>.createView(inflater, container)


    override fun <T : ViewModel> getViewModel(owner: ViewModelStoreOwner, clazz: Class<T>) =
        super<PageView>.getViewModel(owner, clazz)


    override fun initArguments(bundle: Bundle) = super<PageView>.initArguments(bundle)

    override fun setStateProperty(stateProperty: StateProperty) =
        super<PageView>.setStateProperty(stateProperty)


    override fun addPageListener(disposable: Disposable?) =
        super<PageView>.addPageListener(disposable)


    override fun setToolbarOverlay(overlay: Boolean) =
        super<PageView>.setToolbarOverlay(overlay)


    override fun onPageCreated() = super<PageView>.onPageCreated()


    override fun setStateKey(stateProperty: String) {
        super<PageView>.setStateKey(stateProperty)
    }

    override fun onPageStarted() {
        super<PageView>.onPageStarted()
    }

    /**
     * This is fixed to false here, unlike BaseFragment, which defers to PageView. So by default an
     * activity is wrapped only when isLazyLoad is true, and isTransparentStatusBar is false.
     */
    override fun isToolbarVisible(): Boolean = false

    override fun isLazyLoad(): Boolean = super<PageView>.isLazyLoad()

    override fun onPageShow() {
        super<PageView>.onPageShow()
    }

    override fun onPageHide() {
        super<PageView>.onPageHide()
    }

    override fun getPageStore(): CompositeDisposable = disposables

    override fun setStateLayout(stateLayout: StateLayout?) {
        this.stateLayout = stateLayout
    }

    override fun getStateLayout(): StateLayout? = this.stateLayout

    override fun setToolbar(toolbar: LuxToolbar?) {
        this.toolbar = toolbar
    }

    override fun getToolbar(): LuxToolbar? = this.toolbar


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        // The status bar is configured before the content view is set, and onPageCreated runs only
        // once the content is attached.
        setupStatusBar()
        setContentView(getLayoutId())
        onPageCreated()
        // initArguments runs only when the launching intent carried extras.
        if (extras != null) {
            initArguments(extras)
        }
        onRestoreState(savedInstanceState)
        // After state restore, the page is hidden, started and then shown, in that order.
        onPageHide()
        onPageStarted()
        onPageShow()
    }

    override fun setContentView(layoutResID: Int) {
        // Without a toolbar or lazy load, the layout is set as is. Otherwise createView builds the
        // wrapper and the layout goes inside the state layout.
        if (isToolbarVisible().not() && isLazyLoad().not()) {
            super.setContentView(layoutResID)
        } else {
            val group = createView(layoutInflater, null)
            // The layout is inflated against the state layout with attachToRoot false, so it takes
            // that parent's layout params but is added only through the ViewStateAdapter.
            // CoreState, the key showNormal also uses, is then shown.
            val curContentView = layoutInflater.inflate(layoutResID, getStateLayout(), false)
            getStateLayout()?.addState(ViewStateAdapter(curContentView))
            getStateLayout()?.showState("CoreState")
            super.setContentView(group)
        }
    }

    override fun setContentView(view: View?) {
        // A null view is ignored rather than passed on to the platform.
        view ?: return
        if (isToolbarVisible().not() && isLazyLoad().not()) {
            super.setContentView(view)
        } else {
            val group = createView(layoutInflater, null)
            // Here the view is added to the state layout directly, not registered as a state.
            getStateLayout()?.addView(view)
            super.setContentView(group)
        }
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        view ?: return
        if (isToolbarVisible().not() && isLazyLoad().not()) {
            super.setContentView(view, params)
        } else {
            val group = createView(layoutInflater, null)
            getStateLayout()?.addView(view, params)
            super.setContentView(group)
        }
    }

    override fun addContentView(view: View?, params: ViewGroup.LayoutParams?) {
        if (isToolbarVisible().not() && isLazyLoad().not()) {
            super.addContentView(view, params)
        } else {
            // If no state layout is set yet, this call only runs createView and returns,
            // discarding its result, so view is not added on this call.
            getStateLayout() ?: kotlin.run {
                createView(layoutInflater, null)
                return
            }
            getStateLayout()?.addView(view, params)
        }
    }

    /**
     * 是否透明status bar
     */
    protected open fun isTransparentStatusBar() = isToolbarVisible()

    /**
     * 是否状态栏字体为深色
     */
    protected open fun isStatusBarDarkText() = true


    protected open fun setupStatusBar() {
        // Transparency follows the toolbar flag, which is false in this class unless overridden.
        // Text colour defaults to dark.
        if (isTransparentStatusBar()) {
            StatusBarUtils.setTransparent(this)
        }

        if (isStatusBarDarkText()) {
            StatusBarUtils.setDarkText(this)
        } else {
            StatusBarUtils.setLightText(this)
        }
    }

    override fun onDestroy() {
        // Subscriptions are disposed before the platform tears the activity down.
        getPageStore().clear()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Once state is saved, the default back handling would pop fragments, and FragmentManager
        // throws IllegalStateException then. So the activity is finished directly, with its exit
        // transition on API 21 and later.
        if (supportFragmentManager.isStateSaved) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition()
            } else {
                finish()
            }
        } else {
            super.onBackPressed()
        }
    }


    /**
     * onCreate calls this after arguments, passing the saved bundle, which is null on a fresh
     * start. It does nothing by default.
     */
    protected open fun onRestoreState(savedInstanceState: Bundle?) {

    }

    protected abstract fun getLayoutId(): Int

    open fun showLoading(state: LoadingStateDefault? = null) {
        // also returns state, so run executes only for null. A given object is applied as is, and
        // showLoading() with no argument switches to LuxLoadingState by key.
        state?.also {
            setStateProperty(it)
        } ?: run {
            setStateKey("LuxLoadingState")
        }
    }

    open fun showNormal(state: StateProperty? = null) {
        state?.also {
            setStateProperty(it)
        } ?: run {
            setStateKey("CoreState")
        }
    }

    open fun showEmpty(state: EmptyStateDefault? = null) {
        state?.also {
            setStateProperty(it)
        } ?: run {
            setStateKey("LuxEmptyState")
        }
    }

    open fun showError(state: NetErrorStateDefault? = null) {
        state?.also {
            setStateProperty(it)
        } ?: run {
            setStateKey("LuxNetErrorState")
        }
    }

    open fun <T : View> findCachedView(@IdRes resId: Int): T? {
        // The map is created on first use. Only non-null results are stored, so a missing id is
        // looked up again each call. The cast is unchecked, so asking for the same id with a
        // different T fails at the caller.
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        @Suppress("UNCHECKED_CAST")
        return cache[resId] as T? ?: findViewById<T?>(resId)?.also { cache[resId] = it }
    }

    open fun clearViewCache() {
        // This only empties the map, and nothing in this class calls it automatically.
        viewCache?.clear()
    }

    /**
     * The showDefault methods call the show methods with no state, so they always switch by key.
     */
    open fun showDefaultLoading() {
        showLoading()
    }

    open fun showDefaultCoreState() {
        showNormal()
    }

    open fun showDefaultEmpty() {
        showEmpty()
    }

    open fun showDefaultError() {
        showError()
    }
}
