package com.calmelor.upload

import com.bx.calmelor.storage.MonitorData

/**
 * soraka数据上报接口,开发者实现此接口定制自己的上报规则
 */
interface MonitorUploader {

    /**
     * Allowed values for upload's type argument. Each one selects the target URL.
     */
    companion object {
        const val APM_TYPE = "apm"
        const val LOG_TYPE = "log"
    }

    /**
     * 上报soraka数据
     * @param calmelorUploadData 要上报的数据
     * @param type 上报的类型,apm的性能数据上报,log的日志数据上报
     */
    fun upload(calmelorUploadData: List<MonitorData>, type: String): Boolean
}
