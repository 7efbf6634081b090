package com.velvatra.sona.plugin.entity

/** The game's state changes that the game plugin reports to its observer. */
enum class GameEvent {
    GAME_TEAM_ING, GAME_TEAM_END, GAME_START, GAME_END, GAME_RENDER_START, GAME_RENDER_END
}
