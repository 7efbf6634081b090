/*
 * The Fragment counterpart of BaseActivity: it stores the state layout, toolbar and disposables
 * behind PageView's accessors and routes the other PageView members to the interface defaults. The
 * page callbacks are spread across the fragment lifecycle: onCreate fires page created and
 * arguments, onViewCreated hides and starts, and onActivityCreated shows. The view is wrapped by
 * createView when the toolbar is visible or lazy loading is on. Lifecycle and visibility changes
 * are reported to AutoTrackerHelper, and subscriptions and cached views are cleared whenever the
 * view is destroyed.
 */
package com.velvatra.lux.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.lux.widget.toolbar.LuxToolbar
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.lux.state.EmptyState.EmptyStateDefault
import app.lux.state.LoadingState.LoadingStateDefault
import app.lux.state.NetErrorState.NetErrorStateDefault
import app.stateview.StateProperty
import tracker.AutoTrackerHelper
import java.util.HashMap

abstract class BaseFragment : Fragment(), PageView {

    private var stateLayout: StateLayout? = null
    private var toolbar: LuxToolbar? = null
    private var viewCache: HashMap<Int, View>? = null

    /**
     * This is private, and subclasses read it through getPageName.
     */
    private val simpleName: String = javaClass.simpleName

    private val disposables = CompositeDisposable()

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): ViewGroup =
        super<PageView>.createView(inflater, container)

    override fun <T : ViewModel> getViewModel(owner: ViewModelStoreOwner, clazz: Class<T>) =
        super<PageView>.getViewModel(owner, clazz)


    override fun initArguments(bundle: Bundle) =
        super<PageView>.initArguments(bundle)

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
     * Unlike BaseActivity, toolbar visibility comes from the PageView default.
     */
    override fun isToolbarVisible(): Boolean = super<PageView>.isToolbarVisible()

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

    protected fun getPageName(): String = simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tracker is notified before super.onCreate, with the same saved bundle.
        AutoTrackerHelper.onFragmentCreated(this, savedInstanceState)
        super.onCreate(savedInstanceState)
        val extras = arguments
        onPageCreated()
        // initArguments runs only when arguments were set on the fragment.
        if (extras != null) {
            initArguments(extras)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return if (isToolbarVisible().not() && isLazyLoad().not()) {
            // The plain path inflates without attaching and leaves adding the view to the
            // FragmentManager.
            inflater.inflate(getLayoutId(), container, false)
        } else {
            val created = createView(inflater, container)
            // With a non-null state layout, inflate attaches the layout to it directly, because
            // attachToRoot defaults to true. Unlike BaseActivity, no ViewStateAdapter is
            // registered, and the wrapper from createView is what gets returned.
            inflater.inflate(getLayoutId(), getStateLayout())
            getStateLayout()?.showState("CoreState")
            created
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These run each time a view is created, so they fire again when the fragment returns from
        // the back stack, while onCreate's callbacks do not.
        onPageHide()
        onPageStarted()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The page is shown only once the host activity has completed its own creation.
        onPageShow()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, for example on the back stack, so subscriptions and
        // cached views tied to the old hierarchy are dropped here and the next view starts empty.
        getPageStore().clear()
        clearViewCache()
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    open fun showLoading(state: LoadingStateDefault? = null) {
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

    open fun goBack() {
        // This delegates to the host's back handling and does nothing when the fragment is
        // detached.
        activity?.onBackPressed()
    }

    open fun <T : View> findCachedView(@IdRes resId: Int): T? {
        // Before onCreateView, or after the view is destroyed, getView() is null, so null is
        // returned and nothing is cached. Found views stay cached until onDestroyView.
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        @Suppress("UNCHECKED_CAST")
        return cache[resId] as T? ?: run {
            val view = getView() ?: return null
            view.findViewById<T?>(resId)?.also { cache[resId] = it }
        }
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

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

    override fun onDestroy() {
        super.onDestroy()
        AutoTrackerHelper.trackFragmentDestroy(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Hiding or showing an attached fragment, and pager visibility hints, are reported
        // separately, since neither one triggers pause or resume.
        super.onHiddenChanged(hidden)
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        // In each tracking hook here, the tracker call comes after the platform callback.
        AutoTrackerHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        AutoTrackerHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
