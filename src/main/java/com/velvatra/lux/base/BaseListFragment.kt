/*
 * Base fragment for paged lists. onPageStarted wires up the refresh layout, the RecyclerView and
 * the state layout found in the shared list layout. Subclasses fetch in loadData and pass results
 * to setDataList, which ends the loading indicators, picks the empty or content state and advances
 * pageIndex and pageToken. Refresh resets paging before calling loadData. Load-more comes from the
 * refresh layout's footer or, when loadMoreOffset is above 1, from a scroll listener near the list
 * end, and both paths share the loadingMore and noMoreData flags.
 */
package com.velvatra.lux.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velvatra.android.statemanager.StateLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.lux.ResourceIds
import stateevent.StateEventListener
import app.stateview.StateProperty

/**
 * List页面基类
 * 功能：RefreshLayout + RecyclerView + 加载/刷新 + 分页
 * 使用方式：继承此类，实现 loadData() 和 showData()
 */
abstract class BaseListFragment<T> : BaseFragment() {

    // ========== 分页相关 ==========
    protected open var pageIndex: Int = 0
    /**
     * Cursor saved from setDataList's token after each page when load-more is on; refreshData
     * resets it to empty.
     */
    protected open var pageToken: String = ""
    private var firstPage: Boolean = true
    /**
     * Set before a load-more request and cleared by finishLoading, so the footer path and the
     * scroll path both skip requests while one is pending.
     */
    private var loadingMore: Boolean = false
    /**
     * Set from setDataList's noMore and cleared only by refreshData; once true, loadMore and the
     * scroll listener stop requesting.
     */
    private var noMoreData: Boolean = false

    // ========== View ==========
    protected val smartRefresh: SmartRefreshLayout? by lazy {
        // Lazy keeps the first lookup result, including null if the root view did not exist yet
        // when first read, so these are read only once the view is created, as in onPageStarted.
        view?.findViewById<SmartRefreshLayout>(ResourceIds.ViewIds.refreshLayout)
    }

    protected val recyclerView: RecyclerView? by lazy {
        view?.findViewById<RecyclerView>(ResourceIds.ViewIds.recyclerView)
    }

    protected val listStateLayout: StateLayout? by lazy {
        view?.findViewById<StateLayout>(ResourceIds.ViewIds.stateLayout)
    }

    // ========== Layout ==========
    override fun getLayoutId(): Int = ResourceIds.LayoutIds.listFragment

    // ========== 生命周期 ==========
    override fun onPageStarted() {
        super.onPageStarted()
        smartRefresh?.let { setupSmartRefresh(it) }
        recyclerView?.let {
            onRecyclerViewReady(it)
            if (isLoadMoreEnabled()) {
                val offset = loadMoreOffset
                if (offset > 1) {
                    // With the default offset of 1 no listener is added, and paging relies on the
                    // refresh layout's auto load-more.
                    it.addOnScrollListener(LoadMoreScrollListener(offset, this))
                }
            }
        }
        setupStateLayout()
    }

    // ========== StateLayout ==========
    protected open fun setupStateLayout() {
        listStateLayout?.setStateEventListener(object : StateEventListener {
            override fun onStateEvent(state: String, view: View) {
                onStateViewCreated(state, view)
            }
        })
        // Hands the list's state layout to the base class so its state switching acts on this
        // layout.
        setStateLayout(listStateLayout)
    }

    protected open fun onStateViewCreated(state: String, view: View) {}

    // ========== SmartRefresh ==========
    open fun setupSmartRefresh(refreshLayout: SmartRefreshLayout) {
        refreshLayout.setEnableRefresh(isRefreshEnabled())
        // Over-scroll drag follows the refresh flag, so lists without refresh do not bounce.
        refreshLayout.setEnableOverScrollDrag(isRefreshEnabled())
        if (isRefreshEnabled()) {
            refreshLayout.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) { refreshData() }
            })
        }
        if (isLoadMoreEnabled()) {
            refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) { loadMore() }
            })
        }
        // These flags are set once here; setDataList and handleEmptyState later turn load-more off
        // when the last page or an empty page arrives.
        refreshLayout.setEnableLoadMore(isLoadMoreEnabled())
        refreshLayout.setEnableAutoLoadMore(isLoadMoreEnabled())
    }

    open fun isRefreshEnabled(): Boolean = false
    open fun isLoadMoreEnabled(): Boolean = false

    // ========== 数据加载 ==========
    abstract fun loadData()
    /**
     * Resets the first-page flag, page index, token and end flag before loadData, so loadData
     * reads page 0 with an empty token and showData gets isRefresh true.
     */
    protected open fun refreshData() { setFirstPage(true); pageIndex = 0; noMoreData = false; pageToken = ""; loadData() }
    /**
     * Guarded by both flags, so repeated footer callbacks during a pending load or after the last
     * page do nothing.
     */
    protected open fun loadMore() { if (!noMoreData && !loadingMore) { loadingMore = true; loadData() } }

    // ========== 数据设置 ==========
    // noMore：为 true 时表示没有更多数据，关闭加载更多
    protected open fun setDataList(dataList: List<T>?, noMore: Boolean = !isLoadMoreEnabled(), token: String = "") {
        // Indicators and loadingMore are cleared first, even when the result is empty.
        finishLoading()
        // An empty page returns before paging state changes, so noMoreData, pageIndex and
        // pageToken keep their values. The empty state is shown only for a first-page result.
        if (dataList.isNullOrEmpty()) { handleEmptyState(isFirstPage()); return }
        showDefaultCoreState()
        noMoreData = noMore
        smartRefresh?.setEnableLoadMore(isLoadMoreEnabled() && !noMore)
        // isFirstPage is read before it is cleared, so the first successful page replaces the
        // content and later pages append. For example, starting at pageIndex 0, two pages leave
        // pageIndex at 2, with isRefresh true only for the first.
        showData(dataList, isFirstPage())
        setFirstPage(false)
        if (isLoadMoreEnabled()) { pageIndex++; pageToken = token }
    }

    /**
     * Uses the default noMore, which is true when load-more is off, so a single call ends paging.
     */
    protected open fun setData(dataList: List<T>?) { setDataList(dataList) }
    protected open fun appendData(dataList: List<T>?, noMore: Boolean) { setDataList(dataList, noMore) }
    abstract fun showData(dataList: List<T>, isRefresh: Boolean)
    open fun onRecyclerViewReady(recyclerView: RecyclerView) {}

    // ========== 空/错误处理 ==========
    protected open fun handleEmptyState(isFirstPage: Boolean) {
        if (isFirstPage) showEmpty()
        if (isLoadMoreEnabled()) smartRefresh?.setEnableLoadMore(false)
    }

    protected open fun finishLoading() {
        loadingMore = false
        if (isRefreshEnabled()) { smartRefresh?.finishRefresh() }
        if (isLoadMoreEnabled()) { smartRefresh?.finishLoadMore() }
    }

    // ========== 滚动加载更多 ==========
    // 距离列表末尾多少项时触发加载更多，大于 1 时才启用滚动监听
    open val loadMoreOffset: Int get() = 1

    private class LoadMoreScrollListener(
        private val offset: Int,
        private val fragment: BaseListFragment<*>
    ) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!fragment.isLoadMoreEnabled() || fragment.noMoreData || recyclerView.adapter == null) return
            val lastVisible = fragment.getLastVisiblePosition(recyclerView)
            val adapter = recyclerView.adapter!!
            // Fires once the last visible position reaches itemCount minus offset, unless a load
            // is pending. For example, with offset 3 and 20 items it triggers when position 17 is
            // visible.
            if (lastVisible < adapter.itemCount - offset || fragment.isLoadingMore()) return
            // The flag is set before loadData, so further scroll events before setDataList return
            // early.
            fragment.setLoadingMore(true)
            fragment.loadData()
        }
    }

    open fun getLastVisiblePosition(recyclerView: RecyclerView): Int {
        // Without a layout manager this returns -1, which stays below itemCount minus offset
        // whenever itemCount is at least offset, so no load fires.
        val layoutManager = recyclerView.layoutManager ?: return -1
        return findLastVisiblePosition(layoutManager)
    }

    private fun findLastVisiblePosition(layoutManager: RecyclerView.LayoutManager): Int {
        val bottomEdge = layoutManager.height - layoutManager.paddingBottom
        var targetView: View? = null
        // Walks the attached children from the last one backward, adding margins to each child's
        // decorated top and bottom. It stops at the first child that passes the edge test against
        // the line above the bottom padding, and returns -1 if none passes.
        for (index in layoutManager.childCount - 1 downTo 0) {
            val view = layoutManager.getChildAt(index) ?: continue
            val lp = view.layoutParams as RecyclerView.LayoutParams? ?: continue
            val top = layoutManager.getDecoratedTop(view) - lp.topMargin
            val bottom = layoutManager.getDecoratedBottom(view) + lp.bottomMargin
            if (top < bottomEdge || bottom >= bottomEdge) { targetView = view; break }
        }
        return if (targetView == null) -1 else layoutManager.getPosition(targetView)
    }

    // ========== StateLayout ==========
    override fun setStateKey(stateProperty: String) { listStateLayout?.setState(stateProperty) }
    override fun setStateProperty(stateProperty: StateProperty) { listStateLayout?.setStateProperty(stateProperty) }

    // ========== 分页状态 ==========
    protected fun isLoadingMore(): Boolean = loadingMore
    protected fun setLoadingMore(value: Boolean) { loadingMore = value }
    protected open fun isFirstPage(): Boolean = firstPage
    protected open fun setFirstPage(value: Boolean) { firstPage = value }

    // ========== View 缓存 ==========
    private var viewCache20: HashMap<Int, View?>? = null
    /**
     * Lookups are stored even when they miss, but a stored null reads the same as an absent key,
     * so a miss is looked up again on the next call. Returns null while the fragment has no root
     * view.
     */
    override fun <V : View> findCachedView(id: Int): V? {
        if (viewCache20 == null) viewCache20 = HashMap()
        var view = viewCache20?.get(id)
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById<View>(id)
            viewCache20?.put(id, view)
        }
        @Suppress("UNCHECKED_CAST")
        return view as V?
    }
    override fun clearViewCache() {
        viewCache20?.clear()
    }

    /**
     * The cache is cleared along with the view, so lookups after a new view is created do not
     * return views from the old hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
