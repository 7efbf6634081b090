package com.velvatra.demeter.entity

import java.io.Serializable

/**
 * 单条日志
 */
class ContentEntity(
    var category: DemeterCategory? = null,
    var level: DemeterLevel? = null,
    var bizId: String? = null,
    var subBizId: String? = null,
    var reason: String? = null,
    var content: String? = null,
    var time: Long = 0//采集时间
) : Serializable
