package com.velvatra.demeter.entity

import java.io.Serializable

/**
 * 上报公共参数
 */
class CustomParam(
    var appVersion: String? = null,//app版本
    var appType: DemeterAppType? = null,//应用类型
    var channel: String? = null,//渠道
    var model: String? = null,//机型
    var osVersion: String? = null//系统版本
) : Serializable
