/*
 * Intimacy level data: all fields are mutable and nullable and default to null, so callers must
 * handle absent values.
 */
package com.velvatra.tg.message.net.bean

import java.io.Serializable

data class IntimacyInfo(
        var unlockSugarIntimacyValue: Int? = null, //到下一个等级的值
        var intimacyValueAll: Int? = null,  //总体值
        var sugarImageUrl: String? = null,
        var sugarName: String? = null //亲密等级名称
) : Serializable
