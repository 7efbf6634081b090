/*
 * Holds one interaction notification: the acting user, the target content's text and image, the
 * action text and time, a read flag and a link. Every field has a default, so it can be built with
 * no arguments, and it is Serializable.
 */
package com.velvatra.tg.message.net.bean

import java.io.Serializable

data class InteractMessage(
    val subjectId: String? = null,
    val contentId: String? = null,
    val interactType: Int? = null,
    val interactText: String? = null,
    val contentText: String? = null,
    val interactTime: String? = null,
    val contentImage: String? = null,
    val interactId: String? = null,
    val isRead: Boolean = false,
    val fromUser: UserInfo? = null,
    val jumpLink: String? = null
) : Serializable {
    /**
     * The five codes run from 1 to 5 with no zero, so a null or 0 interactType matches none of
     * them.
     */
    companion object {
        // 点赞动态
        const val ITEM_TYPE_LIKE_DYNAMIC = 1
        // 点赞评论
        const val ITEM_TYPE_LIKE_COMMENT = 2
        // 点赞回复
        const val ITEM_TYPE_LIKE_REPLY = 3
        // 评论
        const val ITEM_TYPE_COMMENT = 4
        // 回复
        const val ITEM_TYPE_REPLY = 5
    }
}
