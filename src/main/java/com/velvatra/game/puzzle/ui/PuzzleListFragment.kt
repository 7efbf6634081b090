/*
 * Shows one tab of puzzle pictures in a two-column grid, with pull-to-refresh and a StateLayout
 * overlay for loading, network-error and empty states. The list type picks which pair of the
 * shared view model's LiveData is observed: the list feeds submitList and the Boolean feeds
 * showNetError. onPageStarted must run before onPageShow, because it creates the adapter and the
 * state layout that the observers and showState use. Data is requested through viewModel.loadList
 * on page show for TAB2 and TAB3, on pull-to-refresh, and on a tap on the error state.
 */
package com.velvatra.game.puzzle.ui

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.game.puzzle.PuzzlePicAdapter
import app.state.EmptyStateView
import app.state.LoadingStateView
import app.state.NetErrorStateView
import app.util4.CollectionUtils
import com.velvatra.android.statemanager.StateLayout
import app.res.AppResources
import com.velvatra.game.puzzle.model.PuzzleListType
import com.velvatra.game.puzzle.model.PuzzlePicInfo
import com.velvatra.lux.base.BaseFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import stateevent.StateEventListener
import puzzle.viewmodel.PuzzleViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class PuzzleListFragment(puzzleListType: PuzzleListType, puzzlePicViewModel: PuzzleViewModel) : BaseFragment() {

    private val listType : PuzzleListType
    /**
     * Public and mutable, unlike listType; the adapter keeps the instance it was given in
     * initAdapter.
     */
    var viewModel: PuzzleViewModel
    /**
     * Built in initStateLayout; until then showState only ends the refresh and returns.
     */
    private var stateLayout: StateLayout? = null
    /**
     * Assigned in initAdapter; showNetError and submitList would throw if they ran before it.
     */
    private lateinit var adapter: PuzzlePicAdapter

    init {
        listType = puzzleListType
        viewModel = puzzlePicViewModel
    }

    override fun getLayoutId(): Int = AppResources.ChatViewTypes.puzzle_list_fragment

    /**
     * The state layout has to exist before it is added to stateLayoutBox, so initStateLayout runs
     * first.
     */
    override fun onPageStarted() {
        super.onPageStarted()
        initAdapter()
        initRefresh()
        initStateLayout()

        requireView().findViewById<FrameLayout>(AppResources.ChatViewIds.stateLayoutBox).addView(stateLayout)
    }

    /**
     * Observers are registered and the loading state is shown on every show. TAB1 is not loaded
     * here and waits for passedList to emit or for a pull-to-refresh.
     */
    override fun onPageShow() {
        super.onPageShow()
        observeViewModel()
        showState("LuxLoadingState")
        if (listType == PuzzleListType.TAB2 || listType == PuzzleListType.TAB3) {
            viewModel.loadList(listType)
        }
    }

    private fun initAdapter() {
        adapter = PuzzlePicAdapter(listType ,viewModel)
        adapter.setOnItemClickListener(NoOpItemClickListener)
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(AppResources.ChatViewIds.puzzleRecyclerView))
        // Two columns per row, set after the adapter is bound to the same RecyclerView.
        requireView().findViewById<RecyclerView>(AppResources.ChatViewIds.puzzleRecyclerView)?.layoutManager =
            GridLayoutManager(context, 2)
    }

    private fun initRefresh() {
        // Pull-to-refresh only; load-more is off and its callback is empty.
        requireView().findViewById<SmartRefreshLayout>(AppResources.ChatViewIds.puzzleRefreshLayout)?.setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(AppResources.ChatViewIds.puzzleRefreshLayout)?.setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(AppResources.ChatViewIds.puzzleRefreshLayout)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

            // The spinner stops when a later showState call runs finishRefresh.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadList(listType)
            }

        })
    }

    /**
     * The activity is the lifecycle owner, so the observers outlive this fragment's view. List
     * types other than these three get no observers and stay in the loading state.
     */
    private fun observeViewModel() {
        when(listType) {
            PuzzleListType.TAB1 -> {
                viewModel.passedList.observe(requireActivity(), Observer<List<PuzzlePicInfo>?> { submitList(it) })
                viewModel.passedLoading.observe(requireActivity(), Observer<Boolean> { showNetError(it) })
            }

            PuzzleListType.TAB2 ->{
                viewModel.waitingList.observe(requireActivity(), Observer<List<PuzzlePicInfo>?> { submitList(it) })
                viewModel.waitingLoading.observe(requireActivity(), Observer<Boolean> { showNetError(it) })
            }

            PuzzleListType.TAB3 -> {
                viewModel.rejectedList.observe(requireActivity(), Observer<List<PuzzlePicInfo>?> { submitList(it) })
                viewModel.rejectedLoading.observe(requireActivity(), Observer<Boolean> { showNetError(it) })
            }

            else -> {
            }
        }
    }

    /**
     * Only true acts: it shows the error state and clears the grid. False leaves the current state
     * and data unchanged.
     */
    private fun showNetError(netError : Boolean) {
        if (netError) {
            showState("LuxNetErrorState")
            adapter.setNewData(arrayListOf<Any>())
        }
    }

    /**
     * A null or empty list shows the empty state, and any other list hides the overlay. The
     * adapter receives the list in both cases, null included.
     */
    private fun submitList(list :List<PuzzlePicInfo>?) {
        if (list == null || CollectionUtils.isCollectionEmpty(list)) {
            showState("LuxEmptyState")
        } else {
            showState(null)
        }
        this.adapter.setNewData(list)
    }

    private fun initStateLayout() {
        // State names passed to showState select these views; for example, PuzzleEmptyState
        // answers to LuxEmptyState.
        stateLayout = StateLayout(context, null, 0)
        stateLayout?.addState(LoadingStateView())
        stateLayout?.addState(NetErrorStateView())
        stateLayout?.addState(PuzzleEmptyState())

        stateLayout?.setStateEventListener(object : StateEventListener {
            override fun onStateEvent(state: String?, view: View?) {
                // Only the error view's click event retries: it goes back to loading, then calls
                // loadList again.
                if (TextUtils.equals(state, "GameNetErrorState_CLICK")) {
                    showState("LuxLoadingState")
                    viewModel.loadList(listType)
                }
            }
        })
    }

    /**
     * Any running refresh is always finished first. A null state hides stateLayoutBox so the grid
     * shows; any name makes the box visible and switches to that state.
     */
    private fun showState(state: String?) {
        val refreshView = requireView().findViewById<SmartRefreshLayout>(AppResources.ChatViewIds.puzzleRefreshLayout)
        refreshView?.finishRefresh()
        if (stateLayout == null) return
        val stateLayoutContainer = requireView().findViewById<FrameLayout>(AppResources.ChatViewIds.stateLayoutBox)
        stateLayoutContainer.visibility = if (state == null) View.GONE else View.VISIBLE
        stateLayout?.setState(state)
    }

    override fun isToolbarVisible(): Boolean = false

    /**
     * Empty state with an upload image whose tap goes to EmptyStateClickListener; its name must
     * match the string submitList passes.
     */
    inner class PuzzleEmptyState : EmptyStateView() {
        override fun getLayoutId() = AppResources.ChatViewTypes.puzzle_empty_state

        override fun initViews(stateView: View) {
            super.initViews(stateView)
            stateView.findViewById<ImageView>(AppResources.ChatViewIds.emptyUploadImage).setOnClickListener(EmptyStateClickListener)
        }

        override fun getStateName(): String {
            return "LuxEmptyState"
        }
    }
}
