/*
 * Manages one player-invite screen: it pages through filtered player lists from
 * GameInviteRepository and sends invites. loadMorePlayers starts from an empty anchor and replaces
 * playerListData. loadPlayers sends the anchor left by the last successful load and posts that
 * page to morePlayerListData, so it should follow a first-page load. Both loaders store the
 * returned anchor and end flag. invitePlayer posts the returned invite id to anchorData and marks
 * the invited entry in the first-page list.
 */
package app.game.invite

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.game.invite.model.GameInviteRequest
import com.velvatra.game.invite.model.GameInviteResponse
import com.velvatra.game.invite.model.GamePlayerInfo
import com.velvatra.game.net.ResultSubscriber
import com.velvatra.game.widget.PageResult
import base.BaseViewModel
import app.ralvoza.RalvoZaContext
import game.invite.net.GameInviteRepository
import app.toast.ToastUtils

class GameInviteViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Paging cursor sent with each query. An empty value asks for the first page. Each successful
     * load replaces it, with "" when the result or its anchor is null.
     */
    private var anchor = ""
    private var pageSize = 20
    /**
     * Last-page flag. A null result, or a null end field, counts as the end, so paging stops
     * rather than repeating the same request.
     */
    private var end = false

    /**
     * Carries the invite id from a successful invitePlayer call, not the paging cursor.
     */
    private var anchorData: MutableLiveData<String> = MutableLiveData<String>()

    /**
     * First-page results from loadMorePlayers. invitePlayer indexes into this list to flag the
     * invited player.
     */
    private var playerListData: MutableLiveData<List<GamePlayerInfo>> = MutableLiveData<List<GamePlayerInfo>>()
    private var playerList: LiveData<List<GamePlayerInfo>> = playerListData
    /**
     * Continuation pages from loadPlayers, delivered separately so the screen can append them.
     */
    private var morePlayerListData: MutableLiveData<List<GamePlayerInfo>> = MutableLiveData<List<GamePlayerInfo>>()
    private var morePlayerList: LiveData<List<GamePlayerInfo>> = morePlayerListData

    private val endData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private var endState: LiveData<Boolean> = endData

    /**
     * Set only when a first-page load fails. Continuation failures leave it unchanged.
     */
    private val errorData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private var errorState: LiveData<Boolean> = errorData

    fun getAnchorData(): MutableLiveData<String> {
        return anchorData
    }

    /**
     * Later invite results are posted into the object passed here, because invitePlayer goes
     * through getAnchorData.
     */
    fun setAnchorData(anchorData: MutableLiveData<String>) {
        AppMethodBeat.i(17120)
        this.anchorData = anchorData
        AppMethodBeat.o(17120)
    }

    fun getPlayerList(): LiveData<List<GamePlayerInfo>> {
        return playerList
    }

    /**
     * This replaces only the reference that getPlayerList returns. loadMorePlayers still posts
     * into playerListData. The other LiveData setters below behave the same way.
     */
    fun setPlayerList(playerList: LiveData<List<GamePlayerInfo>>) {
        AppMethodBeat.i(17121)
        this.playerList = playerList
        AppMethodBeat.o(17121)
    }

    fun getMorePlayerList(): LiveData<List<GamePlayerInfo>> {
        return morePlayerList
    }

    fun setMorePlayerList(morePlayerList: LiveData<List<GamePlayerInfo>>) {
        AppMethodBeat.i(17122)
        this.morePlayerList = morePlayerList
        AppMethodBeat.o(17122)
    }

    fun getEndState(): LiveData<Boolean> {
        return endState
    }

    fun setEndData(endData: LiveData<Boolean>) {
        AppMethodBeat.i(17123)
        this.endState = endData
        AppMethodBeat.o(17123)
    }

    fun getErrorState(): LiveData<Boolean> {
        return errorState
    }

    fun setErrorData(errorData: LiveData<Boolean>) {
        AppMethodBeat.i(17124)
        this.errorState = errorData
        AppMethodBeat.o(17124)
    }

    /**
     * 获取筛选后的陪玩，从当前anchor继续加载
     *
     * @param type          类型
     * @param gameId        游戏id
     * @param gender        性别
     * @param onLine        在线状态
     * @param goodAt        擅长类型
     * @param serve         接单情况
     * @param experience    服务经验
     */
    fun loadPlayers(
        type: Int,
        gameId: String,
        gender: Int,
        onLine: String?,
        goodAt: String?,
        serve: String?,
        experience: String?
    ) {
        AppMethodBeat.i(17125)
        // Uses the current anchor with a page size of 20, so each call continues from wherever the
        // previous successful load stopped.
        addDisposable(GameInviteRepository.queryPlayers(type, gameId, pageSize,
                anchor, gender,
                onLine, goodAt, serve, experience)
            .subscribeWith(object : ResultSubscriber<PageResult<GamePlayerInfo>?>() {
                override fun onError(e: Throwable?) {
                    AppMethodBeat.i(17119)
                    super.onError(e)
                    // A failed continuation reports the list as ended and leaves the anchor
                    // unchanged. errorState is not touched.
                    endData.value = true
                    AppMethodBeat.o(17119)
                }

                protected override fun onSuccess(result: PageResult<GamePlayerInfo>?) {
                    AppMethodBeat.i(17117)
                    morePlayerListData.value = result?.list
                    // Example: a result with anchor "a2" and end false stores "a2" for the next
                    // call and posts false. A null result stores "" and posts true.
                    anchor = result?.anchor ?: ""
                    end = result?.end ?: true
                    endData.value = end
                    AppMethodBeat.o(17117)
                }
            }))
        AppMethodBeat.o(17125)
    }

    /**
     * 获取筛选后的陪玩，从第一页开始加载
     *
     * @param type          类型
     * @param gameId        游戏id
     * @param gender        性别
     * @param onLine        在线状态
     * @param goodAt        擅长类型
     * @param serve         接单情况
     * @param experience    服务经验
     */
    fun loadMorePlayers(
        type: Int,
        gameId: String,
        gender: Int,
        onLine: String?,
        goodAt: String?,
        serve: String?,
        experience: String?
    ) {
        AppMethodBeat.i(17126)
        // The cursor is cleared unconditionally, so this request always fetches the first page
        // whatever the type.
        anchor = ""
        if (type == 2) {
            anchor = ""
        }
        addDisposable(GameInviteRepository.queryPlayers(type, gameId, pageSize,
                anchor, gender,
                onLine, goodAt, serve, experience)
            .subscribeWith(object : ResultSubscriber<PageResult<GamePlayerInfo>?>() {
                override fun onError(e: Throwable?) {
                    AppMethodBeat.i(17113)
                    super.onError(e)
                    // A failed first-page load reports both the end state and the error state.
                    endData.value = true
                    errorData.value = true
                    AppMethodBeat.o(17113)
                }

                protected override fun onSuccess(result: PageResult<GamePlayerInfo>?) {
                    AppMethodBeat.i(17111)
                    // The whole list is replaced, not appended, because this load starts from the
                    // first page.
                    playerListData.value = result?.list
                    anchor = result?.anchor ?: ""
                    end = result?.end ?: true
                    endData.value = end
                    AppMethodBeat.o(17111)
                }
            }))
        AppMethodBeat.o(17126)
    }

    fun invitePlayer(inviteFriendsReq: GameInviteRequest) {
        AppMethodBeat.i(17127)
        addDisposable(GameInviteRepository.createInvite(inviteFriendsReq)
            .subscribeWith(object : ResultSubscriber<GameInviteResponse?>() {
                override fun onError(e: Throwable?) {
                    AppMethodBeat.i(17116)
                    // The listener's toast is preferred when one is registered. Otherwise the
                    // toast falls back to ToastUtils.
                    if (RalvoZaContext.getInstance().getEventListener() != null) {
                        RalvoZaContext.getInstance().getEventListener().showToast("")
                    } else {
                        ToastUtils.showIconToast("")
                    }
                    super.onError(e)
                    AppMethodBeat.o(17116)
                }

                public override fun onSuccess(response: GameInviteResponse?) {
                    AppMethodBeat.i(17114)
                    if (response != null) {
                        // A null response changes nothing: no id is posted and no player is
                        // marked.
                        getAnchorData().value = response.inviteId
                        val data = playerListData.value
                        if (data != null) {
                            // The request's position indexes the first-page list only. The flag is
                            // changed in place and no new list value is posted.
                            val playerInfo = data[inviteFriendsReq.position]
                            playerInfo?.isInvited = true
                        }
                    }
                    AppMethodBeat.o(17114)
                }
            }))
        AppMethodBeat.o(17127)
    }

    init {
        AppMethodBeat.i(17128)
        AppMethodBeat.o(17128)
    }
}
