/*
 * Opens a native achievement share screen when the page sends the one action registered in
 * onPrepare. The event params are converted by fastjson into AchievementShareData and passed to
 * AchievementShareActivity as an extra.
 */
package com.velvatra.game.plugin

import android.content.Intent
import com.alibaba.fastjson.JSON
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.game.share.AchievementShareActivity
import com.velvatra.game.share.data.AchievementShareData

class H5AchievementPlugin : BasePlugin() {

    companion object {
        const val ACTION_SHOW_ACHIEVEMENT_PANEL = "game_show_achievement_panel"
    }

    override fun handleEvent(bridgeContext: RenbeTorContext?, h5Event: H5Event?) {
        when (h5Event?.action) {
            ACTION_SHOW_ACHIEVEMENT_PANEL -> {
                val jsonOpt = h5Event.params
                // With no params nothing is launched.
                jsonOpt?.let {
                    val json = JSON.toJavaObject(it, AchievementShareData::class.java)
                    // If the bridge context or its activity is missing, the event is dropped,
                    // because a launching activity is needed for startActivity.
                    if (bridgeContext?.activity != null) {
                        val intent = Intent(bridgeContext?.activity, AchievementShareActivity::class.java)
                        // AchievementShareActivity must read this extra under the same key.
                        intent.putExtra(
                            "achievement_share_data",
                            json
                        )
                        bridgeContext?.activity?.startActivity(intent)
                    }
                }
            }
        }
    }

    override fun onPrepare(h5EventFilter: EventSubscriptions?) {
        h5EventFilter?.add(ACTION_SHOW_ACHIEVEMENT_PANEL)
    }
}
