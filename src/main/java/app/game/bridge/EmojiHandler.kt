/*
 * Forwards the game's emoji actions to the emoji module: opening the panel, closing it, showing
 * the seat dialog and opening the reward result, passing the activity and the event's params where
 * needed. Choosing an emoji in the opened panel calls back here, and the choice is sent to the
 * game as a 'game_emoji_sendNormal' event.
 */
package app.game.bridge

import androidx.fragment.app.FragmentActivity
import app.ralvoza.BaseCocosEventHandler
import app.ralvoza.RalvoZaContext
import app.ralvoza.CocosContext
import app.ralvoza.EventKeys
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.game.CocosEvent

class EmojiHandler : BaseCocosEventHandler() {
    companion object {
        internal const val ACTION_OPEN_PANEL = "game_emoji_openPanel"
        internal const val ACTION_CLOSE_PANEL = "game_emoji_closePanel"
        internal const val ACTION_REWARD_EMOJI_RESULT = "game_rewardEmojiResult"
        const val ACTION_UPDATE_SEAT = "game_update_seat"
    }

    override fun registerEvents(h5EventFilter: EventKeys) {
        h5EventFilter.addKey(ACTION_OPEN_PANEL)
        h5EventFilter.addKey(ACTION_CLOSE_PANEL)
        h5EventFilter.addKey(ACTION_REWARD_EMOJI_RESULT)
        h5EventFilter.addKey(ACTION_UPDATE_SEAT)
    }

    override fun handleEvent(activity: FragmentActivity?, event: CocosEvent?) {
        // A null event, or an action outside the four registered keys, matches no branch; a
        // missing emoji module turns each branch into a no-op.
        when (event?.action) {
            ACTION_OPEN_PANEL -> CocosContext.getEmojiModule()
                ?.share(activity, event.params) { emojiId: String, gameId: String, roomId: String ->
                    val data = JSONObject()
                    data["emojiId"] = emojiId
                    data["gameId"] = gameId
                    data["roomId"] = roomId
                    // Sent as a new event carrying the JSON text, not as a reply to the open
                    // request.
                    dispatchToH5("game_emoji_sendNormal", JSON.toJSONString(data))
                }
            ACTION_CLOSE_PANEL -> CocosContext.getEmojiModule()?.close()
            ACTION_UPDATE_SEAT -> CocosContext.getEmojiModule()?.showDialog(activity, event.params)
            ACTION_REWARD_EMOJI_RESULT -> CocosContext.getEmojiModule()?.open(activity, event.params)
        }
    }

    private fun dispatchToH5(action: String, data: String) {
        RalvoZaContext.getInstance().sendEvent(action, data)
    }


}
