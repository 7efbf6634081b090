/*
 * Holds the log upload endpoints, tag, upload interval and batch size as shared settings; every
 * field except tag can be reassigned at runtime.
 */
package app.executor

object LogConfig {

    /**
     * 日志上报接口
     */
    var testUploadUrl = "https://test-log-upload.example/codelog/post"
    var uploadUrl = "https://log-upload.example/codelog/post"
    val tag = "YppDemeter"

    /**
     * 上报频率设置
     */
    //20秒
    var uploadIntervalMillis: Long = 20 * 1000
    var batchSize: Int = 5
}
