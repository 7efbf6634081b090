/*
 * Holds string keys for the game name, game key, navigation-bar hiding and status-bar style; the
 * init block only emits a trace pair.
 */
package com.velvatra.game.render

import com.bx.calmelor.trace.core.AppMethodBeat

object GameConstants {

    const val GAME_NAME_KEY = "gameName"
    const val GAME_KEY_KEY = "gameKey"
    /** 隐藏导航栏 */
    const val HIDE_NAV_BAR = "yppHideNavBar"
    /**
     * Same value as HIDE_NAV_BAR, so both names refer to one key.
     */
    const val HIDE_NAV_BAR_ALIAS = "yppHideNavBar"
    /** 状态栏风格 */
    const val STATUS_BAR_STYLE_KEY = "yppStatusBarStyle"

    init {
        AppMethodBeat.i(17642)
        AppMethodBeat.o(17642)
    }
}
