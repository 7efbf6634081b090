/*
 * Uploads log messages to the server through RoomApi when the filter accepts the code; with the
 * required NegativeCodeFilter, only negative codes are uploaded. Each upload gets its own
 * UploadCallback, which writes success or failure to SonaLog. A null filter stops all uploads.
 */
package app.logging

import com.elralix.net.exception.ApiException
import app.share.subscriber.RoomApi
import app.share.subscriber.SafeSubscriber
import app.util3.SonaLog

class ApiLogger(codeFilter: NegativeCodeFilter): BaseLogger(codeFilter) {
    override fun tag(): String = "api"
    override fun log(code: Int, message: String) {
        filter?.let {
            if (it.accept(code)) {
                RoomApi.reportLog(code, message).subscribe(UploadCallback())
            }
        }
    }

    class UploadCallback : SafeSubscriber<Boolean>() {
        override fun onItem(value: Boolean?) {
            SonaLog.log("上报成功")
        }

        override fun onFailure(error: Throwable?) {
            if (error is ApiException) {
                SonaLog.log("上报失败 ${error.code} ${error.message}")
            } else {
                SonaLog.log("服务器错误")
            }
        }
    }
}
