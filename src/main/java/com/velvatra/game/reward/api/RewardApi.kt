/*
 * Exposes the game panels' reward requests as Flowables. Emoji panel and emoji-use calls go
 * straight to EmojiRepository. Gift groups and bubble text go through RewardService, a Retrofit
 * interface bound to the gateway host. Each of those two unwraps the ResponseResult into its data,
 * then applies RxSchedulers.ioToMain.
 */
package com.velvatra.game.reward.api

import app.emoji.EmojiRepository
import com.elralix.net.ApiServiceManager
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.response.ResponseFunc
import com.velvatra.game.emoji.EmojiPanelData
import com.velvatra.game.reward.model.GiftGroupModel
import io.reactivex.Flowable
import retrofit2.http.POST
import retrofit2.http.Query

/** The reward calls of the game panels: emojis (through EmojiRepository), gift groups, bubble text. */
object RewardApi {
    /**
     * Base host that ApiServiceManager pairs with the relative POST paths below.
     */
    @Host("https://gateway.example")
    interface RewardService {
        @POST("/mt/plat/info/gift/findGiftListWithGroup")
        fun giftGroups(@Query("gameId") gameId: String?): Flowable<ResponseResult<List<GiftGroupModel>>>

        @POST("/mt/plat/info/emoji/bubbleText")
        fun bubbleText(): Flowable<ResponseResult<String>>
    }

    /**
     * Asks ApiServiceManager for the service on every call; nothing is held in this object.
     */
    private fun service() = ApiServiceManager.getInstance().obtainService(RewardService::class.java)

    @JvmStatic
    fun fetchEmojiPanel(gameId: String?): Flowable<EmojiPanelData> = EmojiRepository.fetchEmojiPanel(gameId)

    /**
     * Calls the same repository method as fetchEmojiPanel, passing roomId in its place.
     */
    @JvmStatic
    fun requestEmojiPanel(roomId: String?): Flowable<EmojiPanelData> = EmojiRepository.fetchEmojiPanel(roomId)

    @JvmStatic
    fun sendEmojiUse(req: EmojiUseReq): Flowable<String> = EmojiRepository.sendEmojiUse(req)

    /**
     * Same call as sendEmojiUse.
     */
    @JvmStatic
    fun useEmoji(req: EmojiUseReq): Flowable<String> = EmojiRepository.sendEmojiUse(req)

    /**
     * ResponseFunc maps ResponseResult<List<GiftGroupModel>> to the bare list, so subscribers see
     * only the data.
     */
    @JvmStatic
    fun fetchGiftGroups(gameId: String?): Flowable<List<GiftGroupModel>> =
        service().giftGroups(gameId).map(ResponseFunc<List<GiftGroupModel>>()).compose(RxSchedulers.ioToMain())

    @JvmStatic
    fun fetchBubbleText(): Flowable<String> =
        service().bubbleText().map(ResponseFunc<String>()).compose(RxSchedulers.ioToMain())
}
