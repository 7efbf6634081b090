/*
 * Activity where the user picks a topic from a searchable, paged list. onPageShow gets the view
 * model, sets up the views and listeners, observes the two result streams and starts the first
 * search. Each text change in the search bar restarts a 300 ms delay before searchRunnable sets
 * the keyword and searches again. searchResults replaces the list through handleSearchResults, and
 * moreSearchResults appends a page through handleMoreResults. Tapping a row posts the chosen
 * topic, or a clear-topic marker, on the EventBus and closes the page.
 */
package com.tg.timeline.plaza.topic.ui

import android.os.Bundle
import android.text.Editable
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.topic.adapter.TopicListAdapter
import app.topic.search.TopicSearchViewModel
import app.state.EmptyStateView
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.timeline.plaza.topic.model.TopicItem
import com.tg.timeline.plaza.topic.model.TopicSearchResponse
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.StatusBarUtils
import com.velvatra.lux.widget.LuxSearchBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velvatra.tracker.annotation.PageId
import app.lux.ResourceIds
import inputmethod.ViewHelper
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import tracker.AutoTrackerHelper
import app.tracking.TrackerApi
import org.greenrobot.eventbus.EventBus

/**
 * 话题选择
 */
@PageId(name = "PageId-366BBE5E")
class PlazaTopicListA : BaseActivity(){
    private  val layoutId = ResourceIds.LayoutIds.activity_plaza_topic_list
    private var viewModel: TopicSearchViewModel? = null
    private var adapter: TopicListAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Chooses in handleSearchResults whether results replace the list (true) or are appended. It
     * starts true, and searchRunnable only ever sets it to true.
     */
    private var searchMode = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onPageStarted() {
        super.onPageStarted()
        val fl_title = findViewById<ConstraintLayout>(ResourceIds.ViewIds.fl_title)
        // Pushes the title bar down by the status bar height, to match isTransparentStatusBar
        // returning true.
        fl_title.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
    }

    override fun onPageShow() {
        super.onPageShow()
        // The view model must exist before initRecyclerView, which hands it to the adapter.
        // initRecyclerView must also run before initListeners, because the item click listener is
        // set through adapter?. and is skipped while adapter is null.
        viewModel = getViewModel(
            this,
            TopicSearchViewModel::class.java
        )
        initSearchBar()
        initStateLayout()
        initRecyclerView()
        initListeners()
        observeViewModel()
        // Loads the first page before any typing. If the keyword is still null or empty,
        // handleSearchResults puts the clear-topic row first.
        viewModel?.search()
    }

    private fun initRecyclerView() {
        // Pull-to-refresh is off and only load-more is used. Its results come back through
        // moreSearchResults to handleMoreResults, which ends the load-more spinner.
        findViewById<SmartRefreshLayout>(ResourceIds.ViewIds.smartRefreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(ResourceIds.ViewIds.smartRefreshLayout).setEnableLoadMore(true)
        // Starts with no rows; the first searchResults emission fills it through setNewData.
        adapter = TopicListAdapter(emptyList() , viewModel)
        layoutManager = LinearLayoutManager(this);
        findViewById<RecyclerView>(ResourceIds.ViewIds.recyclerView).layoutManager = layoutManager
        adapter?.bindToRecyclerView(findViewById<RecyclerView>(ResourceIds.ViewIds.recyclerView))

        findViewById<SmartRefreshLayout>(ResourceIds.ViewIds.smartRefreshLayout).setOnLoadMoreListener(OnLoadMoreListener {
            viewModel?.loadMore()
        })
    }

    private fun initSearchBar() {
        // The same EditText is both watched and truncated, with a limit of 10 characters.
        findViewById<LuxSearchBar>(ResourceIds.ViewIds.search).editTextView.addTextChangedListener(
            MaxLengthTextWatcher(findViewById<LuxSearchBar>(ResourceIds.ViewIds.search).editTextView, 10)
        )
    }

    /**
     * Runs 300 ms after the last text change. It switches back to replace mode, stores the keyword
     * and searches, and the result arrives in handleSearchResults.
     */
    private val searchRunnable = Runnable {
        var string = findViewById<LuxSearchBar>(ResourceIds.ViewIds.search).editText.toString().trim()
        searchMode = true
        viewModel?.keyword = string
        viewModel?.search()
    }

    private fun initStateLayout() {
        findViewById<StateLayout>(ResourceIds.ViewIds.emptyState).addState(EmptyState())
    }

    private fun initListeners() {
        findViewById<TextView>(ResourceIds.ViewIds.ivBack).setOnClickListener { view ->
            onBackPressed()
            AutoTrackerHelper.trackViewOnClick(view)
        }
        // Hides the keyboard when a finger lifts off the list. Returning false lets the
        // RecyclerView still scroll and deliver clicks.
        findViewById<RecyclerView>(ResourceIds.ViewIds.recyclerView).setOnTouchListener{_, event ->
            if (event?.action == MotionEvent.ACTION_UP) {
                ViewHelper.hideSoftInput(this)
            }
            return@setOnTouchListener false
        }
        findViewById<LuxSearchBar>(ResourceIds.ViewIds.search).setSearchBarListener(object : LuxSearchBar.SearchBarListener{
            override fun onSubmit(
                bar: LuxSearchBar?,
                editText: EditText?,
                editable: Editable?
            ): Boolean {
                // Submitting only hides the keyboard and reports whether the trimmed text is
                // non-empty; the search itself comes from the delayed searchRunnable.
                var string = bar?.editText.toString().trim()
                ViewHelper.hideSoftInput(this@PlazaTopicListA)
                if (string.isNotEmpty()) {
                    return true
                } else {
                    return false
                }
            }

            override fun onTextChanged2(
                bar: LuxSearchBar?,
                editText: EditText?,
                editable: Editable?
            ) {
                // Removing before reposting means only the last change in a burst searches. For
                // example, three keystrokes 100 ms apart give one search, 300 ms after the third.
                findViewById<LuxSearchBar>(ResourceIds.ViewIds.search).removeCallbacks(searchRunnable)
                findViewById<LuxSearchBar>(ResourceIds.ViewIds.search).postDelayed(searchRunnable, 300)
            }

            override fun onClear(bar: LuxSearchBar?, editText: EditText?) {
            }

            override fun onBarClick(bar: LuxSearchBar?) {
            }

        })

        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // Rows that are not TopicItem are ignored, as are TopicItem rows whose type is
                // neither clear-topic nor topic.
                var any = adapter?.getItem(position)
                if (any is TopicItem) {
                    var item = any
                    var type = item.type
                    if (type == TopicItem.getClearTopic()) {
                        // Posts a new TopicItem carrying only the clear-topic type, not the tapped
                        // row, then closes.
                        EventBus.getDefault().post(TopicItem(type = TopicItem.getClearTopic()))
                        finish()
                    } else if (type == TopicItem.getTopic()) {
                        EventBus.getDefault().post(item)
                        // The tracking id depends on whether a keyword was set when the topic was
                        // picked.
                        var trackEventId = if (viewModel?.keyword.isNullOrEmpty()) {
                            "ElementId-64EAA3E2"
                        } else {
                            "ElementId-56HB4E3C"
                        }
                        TrackerApi.trackEvent(trackEventId,"PageId-366BBE5E")
                        finish()
                    }
                }
            }

        })
    }

    private fun observeViewModel() {
        viewModel?.searchResults?.observe(this, object : Observer<TopicSearchResponse>{
            override fun onChanged(value: TopicSearchResponse) {
                // value is already a non-null type here, so the !! cannot fail.
                handleSearchResults(value!!)
            }

        })

        viewModel?.moreSearchResults?.observe(this, object : Observer<TopicSearchResponse>{
            override fun onChanged(value: TopicSearchResponse) {
                handleMoreResults(value!!)
            }

        })
    }

    fun handleMoreResults(response: TopicSearchResponse) {
        // The spinner is stopped first, so it also ends when the page turns out empty.
        findViewById<SmartRefreshLayout>(ResourceIds.ViewIds.smartRefreshLayout).finishLoadMore()

        // When the server reports the end, load-more is switched off so no further pages are
        // requested.
        if (response.end) {
            findViewById<SmartRefreshLayout>(ResourceIds.ViewIds.smartRefreshLayout).setEnableLoadMore(false)
        } else {
            findViewById<SmartRefreshLayout>(ResourceIds.ViewIds.smartRefreshLayout).setEnableLoadMore(true)
        }

        // A null or empty page adds no rows, but the load-more state above has already been
        // updated.
        if (response.list.isNullOrEmpty()) {
            return
        }
        adapter?.addData(response.list)
    }

    fun handleSearchResults(response: TopicSearchResponse) {
        // The list is about to be replaced, so it scrolls back to the first row.
        layoutManager?.scrollToPosition(0)
        val topicList = mutableListOf<TopicItem>()

        val searchKey = viewModel?.keyword
        if (searchMode) {
            // With no keyword, a clear-topic row goes first. Example: empty keyword and 5 results
            // give 6 rows, with the clear row at index 0.
            if (searchKey.isNullOrEmpty()) {
                topicList.add(TopicItem(type = TopicItem.getClearTopic()))
            }
        }

        // 当实际内容为空的时候展示兜底页面
        if(searchMode) {
            // The "no search results" page appears only for a non-empty keyword with no hits. With
            // an empty keyword, the list stays in view so the clear row remains reachable.
            if (!searchKey.isNullOrEmpty() && response.list.isEmpty()) {
                findViewById<StateLayout>(ResourceIds.ViewIds.emptyState).showStateData(EmptyStateView.EmptyStateData("暂无搜索结果", ResourceIds.DrawableIds.ic_empty_search))
            }else{
                findViewById<StateLayout>(ResourceIds.ViewIds.emptyState).showState("CoreState")
            }

        }else{
            findViewById<StateLayout>(ResourceIds.ViewIds.emptyState).showState("CoreState")
        }
        // Tracks only searches that returned rows, using a different id with and without a
        // keyword.
        if (searchMode) {
            if (!response.list.isNullOrEmpty()) {
                if(searchKey.isNullOrEmpty()) {
                    TrackerApi.trackEvent("ElementId-B3G83H9D","PageId-366BBE5E")
                } else {
                    TrackerApi.trackEvent("ElementId-63DGDFBE","PageId-366BBE5E")
                }
            }
        }


        // Results follow the optional clear row, so their adapter positions shift by one when that
        // row is present.
        topicList.addAll(response.list)

        if (searchMode) {
            if (searchMode) {
            }

            // Replace mode swaps the whole list; the else branch would append.
            adapter?.setNewData(topicList)
        } else {
            adapter?.addData(topicList)
        }

        // The end flag decides whether scrolling down can ask for another page.
        if (response.end) {
            findViewById<SmartRefreshLayout>(ResourceIds.ViewIds.smartRefreshLayout).setEnableLoadMore(false)
        } else {
            findViewById<SmartRefreshLayout>(ResourceIds.ViewIds.smartRefreshLayout).setEnableLoadMore(true)
        }
    }

    /**
     * The empty state that initStateLayout registers with the StateLayout, under the name
     * "LuxEmptyState" and with its own layout.
     */
    inner class EmptyState : EmptyStateView() {
        override fun getStateName(): String? {
            return "LuxEmptyState"
        }

        override fun getLayoutId(): Int {
            return ResourceIds.LayoutIds.topic_empty_state
        }
    }

    override fun onBackPressed() {
        // Hides the keyboard before leaving, then sets the exit animation once super has started
        // finishing.
        ViewHelper.hideSoftInput(this)
        super.onBackPressed()
        overridePendingTransition(0, ResourceIds.AnimIds.exit_anim)
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reports every window focus change to AppMethodBeat.
        AppMethodBeat.at(this, hasFocus)
    }
}
