package com.velvatra.demeter.entity

import java.io.Serializable

/**
 * <p>
 * SDK初始化实体
 *
 */
class DemeterInitModel(
    var appVersion: String? = null,//app版本
    var appType: DemeterAppType? = null,//应用类型
    var channel: String? = null//渠道
) : Serializable
