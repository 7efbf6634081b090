package com.velvatra.tg.message.net.bean

/**
 * 标签信息
 */
data class BadgeInfo(
        val badgeStyle: Int,
        val code: String,
        val count: Int,
        val name: String,
        val pcode: String,

        val scope: Int,
        val status: Int,
        val type: Int,
        val uid: String)
