/*
 * Installs eight game plugins into an H5 container PluginManager when the installer runs. They
 * cover the emoji panel, gift panel, audio, the common bridge, invitations, achievements, puzzle
 * and chat, each with a null second argument. The calls are wrapped in an AppMethodBeat trace pair
 * with id 17643. getKey returns the installer's label.
 */
package com.velvatra.game.render

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.PluginManager
import com.velvatra.game.plugin.ChatPlugin
import com.velvatra.game.plugin.EmojiPanelPlugin
import com.velvatra.game.plugin.GameBasePlugin
import com.velvatra.game.plugin.GameInvitePlugin
import com.velvatra.game.plugin.GiftPanelPlugin
import com.velvatra.game.plugin.H5AchievementPlugin
import com.velvatra.game.plugin.H5GameAudioPlugin
import com.velvatra.game.plugin.PuzzlePlugin

/**
 * Game Library
 */
class GamePluginRegistrar : PluginManager.ManagerInstaller {
    /**
     * A null manager skips every install but still runs both trace calls. Plugins are installed in
     * the order written, one call each.
     */
    override fun install(pluginManager: PluginManager?) {
        AppMethodBeat.i(17643)
        // 表情面板
        pluginManager?.installPlugin(EmojiPanelPlugin::class.java, null)
        // 礼物面板
        pluginManager?.installPlugin(GiftPanelPlugin::class.java, null)
        // 游戏音乐处理
        pluginManager?.installPlugin(H5GameAudioPlugin::class.java, null)
        // 游戏通用桥
        pluginManager?.installPlugin(GameBasePlugin::class.java, null)
        // 游戏邀请
        pluginManager?.installPlugin(GameInvitePlugin::class.java, null)
        // 成就
        pluginManager?.installPlugin(H5AchievementPlugin::class.java, null)
        // 拼图
        pluginManager?.installPlugin(PuzzlePlugin::class.java, null)
        // 聊天
        pluginManager?.installPlugin(ChatPlugin::class.java, null)
        AppMethodBeat.o(17643)
    }

    /**
     * Returns the same text as the class doc label.
     */
    override fun getKey(): String = "Game Library"
}
