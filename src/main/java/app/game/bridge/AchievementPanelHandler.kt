/*
 * Opens the achievement share screen when the game sends the show-achievement-panel event.
 * registerEvents subscribes this one action key. handleEvent turns the event's JSON params into an
 * AchievementShareData and passes it to AchievementShareActivity as an intent extra.
 */
package app.game.bridge

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.ralvoza.BaseCocosEventHandler
import app.ralvoza.EventKeys
import com.alibaba.fastjson.JSON
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.game.CocosEvent
import com.velvatra.game.share.AchievementShareActivity
import com.velvatra.game.share.data.AchievementShareData
import java.io.Serializable

class AchievementPanelHandler : BaseCocosEventHandler() {

    companion object {
        /**
         * Action string shared by registerEvents and handleEvent; any other action reaching
         * handleEvent is ignored.
         */
        const val ACTION_SHOW_ACHIEVEMENT_PANEL = "game_show_achievement_panel"
    }

    override fun handleEvent(activity: FragmentActivity?, event: CocosEvent?) {
        AppMethodBeat.i(16576)
        when (event?.action) {
            ACTION_SHOW_ACHIEVEMENT_PANEL -> {
                // If params or activity is null, nothing is parsed or started and the event is
                // dropped.
                event?.params?.let {
                    val data = JSON.toJavaObject(it, AchievementShareData::class.java)
                    activity?.apply {
                        val intent = Intent(this, AchievementShareActivity::class.java)
                        // The cast picks the Serializable overload of putExtra, and it throws at
                        // run time if the parsed object is not Serializable.
                        intent.putExtra("achievement_share_data", data as Serializable)
                        startActivity(intent)
                    }
                }
            }
        }
        AppMethodBeat.o(16576)
    }

    override fun registerEvents(keys: EventKeys?) {
        AppMethodBeat.i(16578)
        keys?.addKey(ACTION_SHOW_ACHIEVEMENT_PANEL)
        AppMethodBeat.o(16578)
    }
}
