/*
 * Shows a scrollable list of players that can be invited to a game and sends an invite when a
 * row's invite button is tapped. Arguments from newInstance are read in initViews, which then
 * wires the adapter, pull-to-refresh, LiveData observers and a StateLayout that stands in as the
 * adapter's empty view. Loading starts once in onResume: player type 3 first asks for coarse
 * location and loads with coordinates, and other types load straight away. Results come back
 * through the GameInviteViewModel LiveData streams, which replace or append rows, toggle load-more
 * and switch between loading, empty, error and tips states.
 */
package game.invite.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.game.invite.GameInviteViewModel
import app.game.invite.LocationViewModel
import app.state.EmptyStateView
import app.state.LoadingStateView
import app.state.NetErrorStateView
import app.state.TipsStateView
import app.util4.CollectionUtils
import app.util4.LocationUtils
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tbruyelle.rxpermissions2.RxPermissions
import com.elralix.ui.base.BaseLazyFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.game.R
import com.velvatra.game.invite.model.GameInviteRequest
import com.velvatra.game.invite.model.GamePlayerInfo
import com.velvatra.locationservice.Location
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import game.invite.list.InvitePlayerAdapter
import io.reactivex.functions.Consumer
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import stateevent.StateEventListener

/**
 * 游戏约战弹框中的玩家列表Fragment
 */
class GameInviteFragment : BaseLazyFragment() {
    /**
     * Built in initStateLayout and set as the adapter's empty view, so it stays null until
     * initViews runs it.
     */
    private var stateLayout: StateLayout? = null
    private lateinit var mGameInviteViewModel: GameInviteViewModel
    /**
     * Chooses the list mode: 1, 2 and 3 each get their own empty message, and only 3 goes through
     * the location permission and location lookup before loading.
     */
    private var playerType = 0
    private lateinit var locationViewModel: LocationViewModel
    private var gameId: String? = null
    private var teamId: String = ""
    private var gameType: String = ""
    private var roomId: String = ""
    private var effectiveTime: Int = 0
    private var inviteType: Int = 0
    private var gender: Int = 0
    /**
     * Set only by the location observer, so they are null for player types other than 3, or until
     * a location has arrived.
     */
    private var longitude: String? = null
    private var latitude: String? = null
    private var city: String? = null
    /**
     * Guards onResume so the first load happens once per fragment instance, not on every resume.
     */
    private var hasLoaded: Boolean = false
    private lateinit var adapter: InvitePlayerAdapter
    /**
     * Footer added when the view model reports the end of the list and removed when more data is
     * available.
     */
    private var emptyView: View? = null
    private lateinit var mLinearLayManager: LinearLayoutManager

    override fun getLayoutId(): Int {
        return R.layout.fragment_game_invite
    }

    override fun initViews() {
        AppMethodBeat.i(17088)
        super.initViews()
        // The fallbacks after ?: apply only when arguments is null. With a bundle that lacks a
        // key, getInt returns 0, so a missing "inviteType" gives 0 and not 11.
        gameId = arguments?.getString("gameId") ?: ""
        playerType = arguments?.getInt("playerType") ?: 1
        teamId = arguments?.getString("teamId") ?: ""
        roomId = arguments?.getString("roomId") ?: ""
        gameType = arguments?.getString("gameType") ?: ""
        effectiveTime = arguments?.getInt("effectiveTime") ?: 0
        inviteType = arguments?.getInt("inviteType") ?: 11
        gender = arguments?.getInt("gender") ?: 2
        // Order matters: the adapter must exist before the state layout is set as its empty view.
        // observeViewModels reads the lateinit view models, so onViewInflated must already have
        // assigned them.
        initAdapter()
        initRefreshLayout()
        observeViewModels()
        initStateLayout()
        adapter.setEmptyView(stateLayout!!)
        stateLayout?.setBackgroundColor(Color.parseColor("#00000000"))
        showStateView("LuxLoadingState")
        AppMethodBeat.o(17088)
    }

    /**
     * 初始化状态view
     */
    private fun initStateLayout() {
        AppMethodBeat.i(17089)
        // Match-parent params let the state views fill the list area while the list is empty.
        val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        stateLayout = StateLayout(activity, null, 0)
        stateLayout?.setBackgroundColor(Color.parseColor("#00000000"))
        stateLayout?.setLayoutParams(layoutParams)
        val state = NetErrorStateView()
        stateLayout?.addState(LoadingStateView())
        stateLayout?.addState(EmptyStateView())
        stateLayout?.addState(state)
        stateLayout?.setStateEventListener(object : StateEventListener {
            override fun onStateEvent(eventKey: String?, view: View?) {
                AppMethodBeat.i(17065)
                // Tapping retry on the network error view shows the loading state and repeats the
                // initial load without location data.
                if (TextUtils.equals(eventKey, "GameNetErrorState_CLICK")) {
                    showStateView("LuxLoadingState")
                    mGameInviteViewModel.loadMorePlayers(playerType, gameId ?: "", gender, null, null, null, teamId)
                }
                AppMethodBeat.o(17065)
            }
        })
        stateLayout?.addState(TipsStateView())
        stateLayout?.setStateEventListener(TipsStateListener)
        AppMethodBeat.o(17089)
    }

    /**
     * 初始化刷新布局
     */
    private fun initRefreshLayout() {
        AppMethodBeat.i(17090)
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableRefresh(true)
        // Load-more stays off until the end-state observer gets false and turns it on.
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(false)
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                AppMethodBeat.i(17083)
                // Paging calls loadPlayers with no location or team id. The initial load and
                // refresh call loadMorePlayers instead.
                mGameInviteViewModel.loadPlayers(playerType, gameId ?: "", gender, null, null, null, null)
                AppMethodBeat.o(17083)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                AppMethodBeat.i(17084)
                // For nearby players, a refresh goes back through the permission check and a new
                // location lookup. The load then runs from the location observer, not from here.
                if (playerType == 3) {
                    requestLocationAccess()
                } else {
                    mGameInviteViewModel.loadMorePlayers(playerType, gameId ?: "", gender, longitude, latitude, city, teamId)
                }
                AppMethodBeat.o(17084)
            }
        })
        AppMethodBeat.o(17090)
    }

    /**
     * 初始化列表的适配器
     */
    private fun initAdapter() {
        AppMethodBeat.i(17091)
        adapter = InvitePlayerAdapter(playerType)
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                AppMethodBeat.i(17082)
                val gamePlayerInfo = adapter.getItem(position) as GamePlayerInfo
                // Only taps on the invite button of a row not yet invited send a request. A null
                // uid is sent as an empty string.
                if (view.id == R.id.btn_invite && !gamePlayerInfo.isInvited) {
                    buildAndSendInvite(gamePlayerInfo.uid ?: "", position)
                }
                AppMethodBeat.o(17082)
            }
        })
        // Binds to the RecyclerView found in the inflated view, so the fragment's view must
        // already exist when initViews runs.
        adapter.bindToRecyclerView(view?.findViewById<RecyclerView>(R.id.recycler_view))
        mLinearLayManager = LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.setLayoutManager(mLinearLayManager)
        emptyView = LayoutInflater.from(context).inflate(R.layout.invite_player_empty_layout, null)
        AppMethodBeat.o(17091)
    }

    private fun observeViewModels() {
        AppMethodBeat.i(17092)
        // The emitted string is ignored. Any change redraws every row, for example to show a new
        // invited state.
        mGameInviteViewModel.getAnchorData().observe(requireActivity(), object : Observer<String?> {
            override fun onChanged(result: String?) {
                AppMethodBeat.i(17069)
                adapter.notifyDataSetChanged()
                AppMethodBeat.o(17069)
            }
        })
        // Bound to the fragment's lifecycle, unlike the other observers, which use the activity.
        // Each non-null location is stored and immediately triggers a load with its longitude,
        // latitude and city.
        locationViewModel.observe(this, object : Observer<Location?> {
            override fun onChanged(location: Location?) {
                AppMethodBeat.i(17071)
                if (location != null) {
                    longitude = location.longitude.toString()
                    latitude = location.latitude.toString()
                    city = location.city
                    mGameInviteViewModel.loadMorePlayers(playerType, gameId ?: "", gender, longitude, latitude, city, teamId)
                }
                AppMethodBeat.o(17071)
            }
        })
        mGameInviteViewModel.getErrorState().observe(requireActivity(), object : Observer<Boolean> {
            override fun onChanged(isNetError: Boolean) {
                AppMethodBeat.i(17075)
                // A false value changes nothing. Only true switches to the network error view.
                if (isNetError) {
                    showStateView("LuxNetErrorState")
                }
                AppMethodBeat.o(17075)
            }
        })
        // Replaces the whole list. Null or empty results show the empty state instead.
        mGameInviteViewModel.getPlayerList().observe(requireActivity(), object : Observer<List<GamePlayerInfo>?> {
            override fun onChanged(anchorInfos: List<GamePlayerInfo>?) {
                AppMethodBeat.i(17077)
                showPlayerList(anchorInfos)
                AppMethodBeat.o(17077)
            }
        })
        mGameInviteViewModel.getMorePlayerList().observe(requireActivity(), object : Observer<List<GamePlayerInfo>> {
            override fun onChanged(players: List<GamePlayerInfo>) {
                AppMethodBeat.i(17079)
                appendPlayers(players)
                AppMethodBeat.o(17079)
            }
        })
        // Ends both refresh and load-more spinners, then enables load-more only while more pages
        // remain. The footer check keeps a single footer: isEnd true with no footer adds one, and
        // false with a footer removes it.
        mGameInviteViewModel.getEndState().observe(requireActivity(), object : Observer<Boolean> {
            override fun onChanged(isEnd: Boolean) {
                AppMethodBeat.i(17081)
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(!isEnd)
                if (isEnd) {
                    if (adapter.getFooterLayoutCount() == 0) adapter.addFooterView(emptyView!!)
                } else {
                    if (adapter.getFooterLayoutCount() > 0) adapter.removeFooterView(emptyView!!)
                }
                AppMethodBeat.o(17081)
            }
        })
        AppMethodBeat.o(17092)
    }

    /**
     * 展示状态view
     */
    private fun showStateView(state: String) {
        AppMethodBeat.i(17093)
        // The spinners are stopped even when no state layout exists yet, so a pending refresh
        // never stays stuck.
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
        if (stateLayout == null) {
            AppMethodBeat.o(17093)
            return
        }
        when (state) {
            "LuxEmptyState" -> {
                val emptyStateData = EmptyStateView.EmptyStateData()
                // Player types other than 1, 2 and 3 leave the message unset.
                when (playerType) {
                    1 -> {
                        emptyStateData.message = "\u6682\u65e0\u597d\u53cb\n\u8bd5\u4e00\u8bd5 \u201c\u5feb\u901f\u5339\u914d\u5427\u201d"
                    }
                    2 -> {
                        emptyStateData.message = "\u6682\u65e0\u4e00\u8d77\u73a9\u8fc7\u7684\u597d\u53cb"
                    }
                    3 -> {
                        emptyStateData.message = "\u9644\u8fd1\u7adf\u7136\u6ca1\u6709\u4eba\u5728\u73a9"
                    }
                }
                stateLayout?.showStateData(emptyStateData)
                AppMethodBeat.o(17093)
                return
            }
            "GameTipsState" -> {
                val tipsStateData = TipsStateView.TipsStateData()
                tipsStateData.buttonText = "\u53bb\u6253\u5f00"
                tipsStateData.title = ""
                tipsStateData.message = "\u6253\u5f00\u5b9a\u4f4d\u53ef\u4ee5\u8bc6\u522b\u9644\u8fd1\u7684\u73a9\u5bb6\u54e6"
                tipsStateData.imageRes = R.drawable.game_tips_img
                stateLayout?.showStateData(tipsStateData)
                AppMethodBeat.o(17093)
                return
            }
            else -> {
            }
        }
        stateLayout?.showState(state)
        AppMethodBeat.o(17093)
    }

    /**
     * 加载更多新数据
     */
    private fun appendPlayers(players: List<GamePlayerInfo>) {
        AppMethodBeat.i(17094)
        // Adds the next page after the rows already shown, unlike showPlayerList, which replaces
        // them.
        adapter.addData(players as Collection<GamePlayerInfo>)
        AppMethodBeat.o(17094)
    }

    /**
     * 展示玩家列表
     */
    private fun showPlayerList(anchorInfos: List<GamePlayerInfo>?) {
        AppMethodBeat.i(17095)
        if (anchorInfos == null || CollectionUtils.isCollectionEmpty(anchorInfos)) {
            showStateView("LuxEmptyState")
            AppMethodBeat.o(17095)
            return
        }
        adapter.setNewData(anchorInfos)
        AppMethodBeat.o(17095)
    }

    /**
     * 申请定位权限
     */
    private fun requestLocationAccess() {
        AppMethodBeat.i(17096)
        val rxPermissions = RxPermissions(requireActivity())
        // Coarse location is enough here. A denied permission, or a granted one with GPS off,
        // shows the tips state, whose button opens location settings through TipsStateListener.
        // The subscription is passed to the base class through addListener.
        addListener(rxPermissions.request("android.permission.ACCESS_COARSE_LOCATION").subscribe(object : Consumer<Boolean> {
            override fun accept(granted: Boolean) {
                AppMethodBeat.i(17057)
                if (granted) {
                    if (LocationUtils.isGpsEnabled()) {
                        // The result arrives later through the location observer, which runs the
                        // load.
                        locationViewModel?.locate(activity)
                    } else {
                        showStateView("GameTipsState")
                    }
                } else {
                    showStateView("GameTipsState")
                }
                AppMethodBeat.o(17057)
            }
        }))
        AppMethodBeat.o(17096)
    }

    companion object Factory {
        /**
         * The bundle keys here must match the keys read in initViews. The nullable strings are
         * stored as they are, and initViews turns null into an empty string.
         */
        fun newInstance(gameId: String?, playerType: Int, teamId: String?, roomId: String?, gameType: String?, effectiveTime: Int, inviteType: Int, gender: Int): GameInviteFragment {
            AppMethodBeat.i(17053)
            val bundle = Bundle()
            val fragment = GameInviteFragment()
            bundle.putString("gameId", gameId)
            bundle.putInt("playerType", playerType)
            bundle.putString("teamId", teamId)
            bundle.putString("roomId", roomId)
            bundle.putString("gameType", gameType)
            bundle.putInt("effectiveTime", effectiveTime)
            bundle.putInt("inviteType", inviteType)
            bundle.putInt("gender", gender)
            fragment.arguments = bundle
            AppMethodBeat.o(17053)
            return fragment
        }
    }

    /**
     * Holds no state, so a single shared object serves every fragment instance. It reacts only to
     * the tips button event key.
     */
    private object TipsStateListener : StateEventListener {
        override fun onStateEvent(eventKey: String?, view: View?) {
            AppMethodBeat.i(17066)
            if (TextUtils.equals(eventKey, "GameTipsState_CLICK")) {
                LocationUtils.openLocationSettings()
            }
            AppMethodBeat.o(17066)
        }
    }

    override fun onViewInflated() {
        AppMethodBeat.i(17085)
        super.onViewInflated()
        // The game view model is created only when the fragment is attached to an activity. If it
        // is not, the lateinit stays unset and later use in initViews or onResume would throw.
        if (activity != null) {
            mGameInviteViewModel = ViewModelProvider(this).get(GameInviteViewModel::class.java)
        }
        locationViewModel = ViewModelProvider(this).get(LocationViewModel::class.java)
        AppMethodBeat.o(17085)
    }

    override fun onResume() {
        AppMethodBeat.i(17097)
        super.onResume()
        // The flag is set after either branch, so a denied location request is not retried on
        // later resumes. Only a pull-to-refresh retries it.
        if (!hasLoaded) {
            if (playerType != 3) {
                mGameInviteViewModel.loadMorePlayers(playerType, gameId ?: "", gender, null, null, null, teamId)
            } else {
                requestLocationAccess()
            }
            hasLoaded = true
        }
        AppMethodBeat.o(17097)
    }

    /**
     * 发送邀请请求
     */
    private fun buildAndSendInvite(uid: String, position: Int) {
        AppMethodBeat.i(17098)
        // The row position and player type travel with the request along with the game and room
        // details taken from the arguments.
        val gameInviteRequest = GameInviteRequest(gameId, gameType, inviteType, roomId, uid, effectiveTime, 1, position, playerType)
        mGameInviteViewModel.invitePlayer(gameInviteRequest)
        AppMethodBeat.o(17098)
    }

    /**
     * Adds nothing beyond the base class. The activity-bound observers are not removed here.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(17110)
        super.onDestroyView()
        AppMethodBeat.o(17110)
    }
}
