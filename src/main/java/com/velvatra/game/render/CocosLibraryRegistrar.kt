/*
 * Registers a fixed list of sixteen bridge handler classes on a Cocos event bus when the module is
 * attached. Each class is passed with a null second argument, in the order listed. The work sits
 * between a matching AppMethodBeat begin and end trace pair. getModuleName gives the label the bus
 * module reports.
 */
package com.velvatra.game.render

import com.bx.calmelor.trace.core.AppMethodBeat
import app.ralvoza.CocosEventBus
import app.game.bridge.AchievementPanelHandler
import app.game.bridge.AlbumOpenHandler
import app.game.bridge.InvitationPanelHandler
import app.game.bridge.CylaRaBridge
import app.game.bridge.ShowInputHandler
import app.game.bridge.ChatScreenHandler
import app.game.bridge.CocosImageBridge
import app.game.bridge.DeviceHandler
import app.game.bridge.EmojiHandler
import app.game.bridge.GameRewardBridge
import app.game.bridge.LoadingHandler
import app.game.bridge.MapiNetworkHandler
import app.game.bridge.LogEventHandler
import app.game.bridge.ShareInvitationHandler
import app.game.bridge.NativeGoHandler
import app.game.bridge.UiCommandHandler

/**
 * Cocos Game Library
 */
class CocosLibraryRegistrar : CocosEventBus.BusModule {
    /**
     * With a null bus, every safe call is skipped and nothing is registered, but both trace calls
     * still run.
     */
    override fun attach(eventBus: CocosEventBus?) {
        // The begin and end calls share id 17638. Any early return added here must still reach the
        // end call.
        AppMethodBeat.i(17638)
        // Handlers are registered one at a time in this order. A new handler needs its own line
        // here to be reached through the bus.
        eventBus?.registerHandler(LoadingHandler::class.java, null)
        eventBus?.registerHandler(CylaRaBridge::class.java, null)
        eventBus?.registerHandler(ShowInputHandler::class.java, null)
        eventBus?.registerHandler(EmojiHandler::class.java, null)
        eventBus?.registerHandler(DeviceHandler::class.java, null)
        eventBus?.registerHandler(ShareInvitationHandler::class.java, null)
        eventBus?.registerHandler(CocosImageBridge::class.java, null)
        eventBus?.registerHandler(InvitationPanelHandler::class.java, null)
        eventBus?.registerHandler(UiCommandHandler::class.java, null)
        eventBus?.registerHandler(GameRewardBridge::class.java, null)
        eventBus?.registerHandler(LogEventHandler::class.java, null)
        eventBus?.registerHandler(MapiNetworkHandler::class.java, null)
        eventBus?.registerHandler(AchievementPanelHandler::class.java, null)
        eventBus?.registerHandler(AlbumOpenHandler::class.java, null)
        eventBus?.registerHandler(ChatScreenHandler::class.java, null)
        eventBus?.registerHandler(NativeGoHandler::class.java, null)

        AppMethodBeat.o(17638)
    }

    /**
     * Returns the same text as the class doc label.
     */
    override fun getModuleName(): String = "Cocos Game Library"
}
