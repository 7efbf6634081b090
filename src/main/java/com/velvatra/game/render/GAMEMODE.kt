package com.velvatra.game.render

/** Player modes a game reports as "gamePlayerMode": two players, or several seated players. */
enum class GAMEMODE(val modeId: Int) {
    DOUBLE(1), MULTI(2)
}
