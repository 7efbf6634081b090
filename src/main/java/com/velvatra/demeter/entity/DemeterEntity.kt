package com.velvatra.demeter.entity

import java.io.Serializable

/**
 * <p>
 * 上报实体
 *
 */
class DemeterEntity(
    var customParam: CustomParam? = null,//参数
    var content: List<ContentEntity>? = null//日志集合
) : Serializable
