package com.velvatra.game.sona.model

import java.io.Serializable

/**
 * 多人模式状态
 *
 * @param uid    用户uid
 * @param teamId 队伍id
 * @param type   组队类型
 */
data class MultiModeState(
        val uid: String?,
        val teamId: String?,
        val type: Int
) : Serializable
