/*
 * Holds seven required non-null strings for a message's title, content, images, tag and link
 * target.
 */
package com.velvatra.tg.message.net.bean

import java.io.Serializable

data class Pattern(
        val content: String,
        val headImage: String,
        val linkTitle: String,
        val linkUrl: String,
        val msgIcon: String,
        val tag: String,
        val title: String
) : Serializable
