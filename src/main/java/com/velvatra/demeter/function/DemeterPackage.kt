/*
 * Assembles report data: init fills the common parameters from the init model and the device's
 * model and OS release, and createEntity copies a facade builder's fields into one log entry
 * stamped with the current time.
 */
package com.velvatra.demeter.function

import android.os.Build
import app.diagnostic.DemeterFacade
import com.velvatra.demeter.entity.ContentEntity
import com.velvatra.demeter.entity.CustomParam
import com.velvatra.demeter.entity.DemeterInitModel

/**
 * 组装上报数据：公共参数与单条日志
 */
class DemeterPackage {
    /**
     * Holds default values until init runs.
     */
    private var customParam = CustomParam()

    fun init(model: DemeterInitModel) {
        customParam = CustomParam(model.appVersion, model.appType, model.channel, Build.MODEL, Build.VERSION.RELEASE)
    }

    fun getCustomParam(): CustomParam = customParam

    fun createEntity(builder: DemeterFacade.Builder): ContentEntity = ContentEntity(
        builder.category, builder.level, builder.bizId, builder.subBizId, builder.reason,
        builder.content, System.currentTimeMillis()
    )

    companion object {
        @JvmStatic
        val instance: DemeterPackage by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DemeterPackage() }
    }
}
