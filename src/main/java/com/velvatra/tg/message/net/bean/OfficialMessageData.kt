/*
 * A page of MessageData items plus an anchor and an end flag; every field is required.
 */
package com.velvatra.tg.message.net.bean

import java.io.Serializable

data class OfficialMessageData(
    val anchor: String,
    val end: Boolean,
    val list: List<MessageData>
): Serializable
