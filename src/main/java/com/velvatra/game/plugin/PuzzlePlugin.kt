/*
 * Opens a native album page for the puzzle game. It first stores the bridge context and triggering
 * event in RenbeTorSender, then navigates via ARouter to the "/puzzle/pic" route.
 */
package com.velvatra.game.plugin

import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import app.renbetor.RenbeTorSender

class PuzzlePlugin : BasePlugin() {

    private val ACTION_GAME_PUZZLE_OPEN_ALBUM = "game_puzzle_openAlbum"

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        h5EventFilter.add(ACTION_GAME_PUZZLE_OPEN_ALBUM)
    }

    override fun handleEvent(bridgeContext: RenbeTorContext, h5Event: H5Event?) {
        when(h5Event?.action) {
            ACTION_GAME_PUZZLE_OPEN_ALBUM -> {
                // Both are stored before navigation, so they are in place when the route's target
                // starts.
                RenbeTorSender.updateBridgeContext(bridgeContext)
                RenbeTorSender.updateH5Event(h5Event)
                ARouter.getInstance()
                    .build("/puzzle/pic")
                    .greenChannel()
                    .navigation()
            }
        }
    }
}
