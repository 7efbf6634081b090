package com.velvatra.sona.plugin.entity

/**
 * Introduction:麦位上所有用户的音量信息
 */
data class SoundLevelInfoEntity(
        var userId: String?,
        var uid: String?,
        var soundLevel: Float?
)
