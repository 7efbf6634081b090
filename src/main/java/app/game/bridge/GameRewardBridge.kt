/*
 * Connects seven Cocos game actions to the reward module from CocosContext, and each call does
 * nothing when that module is null. registerEvents adds the action names, and handleEvent switches
 * on the incoming action. The receive, result and update-seat calls are wrapped in runOnUiThread;
 * the other actions call the module on the calling thread. Results go back two ways. A gift chosen
 * in the panel is pushed as a new "game_rewardGift" event through dispatchSend and sendToCocos.
 * The version callback answers the original event through replyData.
 */
package app.game.bridge

import androidx.fragment.app.FragmentActivity
import app.ralvoza.BaseCocosEventHandler
import app.ralvoza.RalvoZaContext
import app.ralvoza.CocosContext
import app.ralvoza.EventKeys
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.game.CocosEvent

class GameRewardBridge : BaseCocosEventHandler() {
    /**
     * Adds all seven companion constants, one for each branch of the when in handleEvent.
     */
    override fun registerEvents(cocosEventFilter: EventKeys) {
        AppMethodBeat.i(16670);
        cocosEventFilter.addKey(OPEN_GIFT_PANEL_ACTION)
        cocosEventFilter.addKey(RECEIVE_GIFT_ACTION)
        cocosEventFilter.addKey(REWARD_GIFT_RESULT_ACTION)
        cocosEventFilter.addKey(CLOSE_GIFT_PANEL_ACTION)
        cocosEventFilter.addKey(NATIVE_VERSION_ACTION)
        cocosEventFilter.addKey(UPDATE_SEAT_ACTION)
        cocosEventFilter.addKey(CLOSE_GAME_ACTION)
    AppMethodBeat.o(16670); }

    override fun handleEvent(context: FragmentActivity, event: CocosEvent?) {
        AppMethodBeat.i(16672);
        // A null event gives a null action, which matches no branch, so nothing runs.
        when (event?.action) {
            OPEN_GIFT_PANEL_ACTION -> {
                // Nothing is sent when the panel opens; the lambda runs later, once the module
                // reports a gift result.
                CocosContext.getRewardModule()?.openWithResult(
                    context, event.params
                ) { giftId, giftType, amount, toUid ->
                    AppMethodBeat.i(16659);
                    // The companion helper gets this handler explicitly because it has no instance
                    // of its own; the payload is sent as a JSON string, not an object.
                    dispatchSend(this, "game_rewardGift", JSONObject().apply {
                        put("giftId", giftId)
                        put("giftType", giftType)
                        put("amount", amount)
                        // The key is "toUids" although the callback parameter is toUid, so the
                        // receiving side must read the plural name.
                        put("toUids", toUid)
                    }.toJSONString())
                AppMethodBeat.o(16659); }
            }
            RECEIVE_GIFT_ACTION -> {
                // runOnUiThread runs the block at once when already on the main thread, and
                // otherwise posts it there.
                context.runOnUiThread {
                    AppMethodBeat.i(16663);
                    CocosContext.getRewardModule()?.open(
                        context, event.params
                    )
                AppMethodBeat.o(16663); }
            }
            REWARD_GIFT_RESULT_ACTION -> {
                context.runOnUiThread {
                    AppMethodBeat.i(16667);
                    CocosContext.getRewardModule()?.showDialog(
                        context, event.params
                    )
                AppMethodBeat.o(16667); }
            }
            CLOSE_GIFT_PANEL_ACTION -> {
                CocosContext.getRewardModule()?.restore(context)
            }
            NATIVE_VERSION_ACTION -> {
                // This branch does not reply right away; it registers a callback that replies to
                // this same event whenever the module supplies a versionCode, once per invocation.
                CocosContext.getRewardModule()?.setCallback { versionCode ->
                    AppMethodBeat.i(16653);
                    val json = JSONObject()
                    json["versionCode"] = versionCode
                    // Answers the originating event with code 0, an empty message and
                    // {"versionCode": n}.
                    RalvoZaContext.getInstance().replyData(
                        event,
                        ResponseData(0, "", json)
                    )
                AppMethodBeat.o(16653); }
            }
            UPDATE_SEAT_ACTION -> {
                context.runOnUiThread {
                    AppMethodBeat.i(16647);
                    CocosContext.getRewardModule()?.hideDialog(
                        context, event.params
                    )
                AppMethodBeat.o(16647); }
            }
            CLOSE_GAME_ACTION -> {
                CocosContext.getRewardModule()?.init(context)
            }
        }
    AppMethodBeat.o(16672); }

    companion object {
        const val OPEN_GIFT_PANEL_ACTION = "game_openGiftPanel"
        const val RECEIVE_GIFT_ACTION = "game_receiveGift"
        const val REWARD_GIFT_RESULT_ACTION = "game_rewardGiftResult"
        const val CLOSE_GIFT_PANEL_ACTION = "game_closeGiftPanel"
        const val NATIVE_VERSION_ACTION = "game_native_version"
        const val UPDATE_SEAT_ACTION = "game_update_seat"
        const val CLOSE_GAME_ACTION = "game_close_game"

        init {
            AppMethodBeat.i(16675);
        AppMethodBeat.o(16675); }

        /**
         * The parameter named gameRewardGift is the event name passed to sendEvent, not gift data.
         */
        private fun dispatchSend(
            bridge: GameRewardBridge,
            gameRewardGift: String,
            json: String
        ) {
            AppMethodBeat.i(16677);
            bridge.sendToCocos(gameRewardGift, json)
        AppMethodBeat.o(16677); }
    }

    /**
     * sendEvent pushes a named event with a string payload, while replyData in the version branch
     * answers one specific event.
     */
    private fun sendToCocos(gameRewardGift: String, json: String) {
        AppMethodBeat.i(16673);
        RalvoZaContext.getInstance().sendEvent(gameRewardGift, json)
    AppMethodBeat.o(16673); }
}
