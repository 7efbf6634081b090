package com.velvatra.tg.message.net.bean

import java.io.Serializable

/**
 * 官方消息
 */
data class MessageData(
    val businessData: BusinessData,
    val createTime: String,
    val messageId: String,
    val pattern: Pattern,
    val patternId: Int
): Serializable
