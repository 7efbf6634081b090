/*
 * Handles one action by opening a friend-selection page through ARouter and passing a callback
 * route that embeds the game id. Navigation uses the application context, so
 * FLAG_ACTIVITY_NEW_TASK is set, because Android requires it when starting an activity from a
 * non-Activity context; the activity argument goes unused.
 */
package app.game.bridge

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.ralvoza.BaseCocosEventHandler
import app.ralvoza.EventKeys
import app.lux.LuxConfig
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.game.CocosEvent

class ShareInvitationHandler : BaseCocosEventHandler() {
    override fun registerEvents(cocosEventFilter: EventKeys) {
        AppMethodBeat.i(16787);
        cocosEventFilter.addKey(SHARE_INVITATION_ACTION)
    AppMethodBeat.o(16787); }

    override fun handleEvent(activity: FragmentActivity?, event: CocosEvent?) {
        AppMethodBeat.i(16786);
        // When gameId is absent, the template yields "gameId=null" in the callback route.
        val gameId: String? = event?.params?.getString("gameId")
        when (event?.action) {
            SHARE_INVITATION_ACTION ->
                ARouter.getInstance()
                        .build("/message/selectlatest")
                        .withBoolean("not_close_get_friend_info", true)
                        .withString("call_back_page_route", "/message/selectFriendJobberPage?gameId=$gameId")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation(LuxConfig.getApplication())
        }
    AppMethodBeat.o(16786); }

    companion object {
        const val SHARE_INVITATION_ACTION = "gameShareInvitation"

        init {
            AppMethodBeat.i(16788);
        AppMethodBeat.o(16788); }
    }
}
