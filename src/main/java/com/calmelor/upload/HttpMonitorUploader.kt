/*
 * Sends a batch of MonitorData as gzip-compressed JSON in one blocking HTTP POST and reports
 * whether the server accepted it. upload serializes the list with the monitor's Gson and
 * compresses it with gzipCompress. It then posts it to the address resolveUrl picks for the type
 * and reads the reply body as an UploadResponse.
 */
package com.calmelor.upload

import com.bx.calmelor.CalmelorLogger
import com.bx.calmelor.bean.UploadResponse
import com.bx.calmelor.storage.MonitorData
import app.monitor.CalmelorMonitor as SorakaEventDelegate
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.GzipSink
import okio.Okio
import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets

class HttpMonitorUploader : MonitorUploader {
    companion object {
        const val TAG = "CalmelorMonitorUploader"
    }

    /***
     * 同步上报的数据
     */
    override fun upload(calmelorUploadData: List<MonitorData>, type: String): Boolean {
        val monitor = SorakaEventDelegate
        CalmelorLogger.logError(TAG, "上报数据:" + monitor.gson.toJson(calmelorUploadData))
        val request = Request.Builder()
            .url(resolveUrl(type))
            .post(
                RequestBody.create(
                    monitor.mediaType,
                    gzipCompress(monitor.gson.toJson(calmelorUploadData)),
                )
            ).let {
                monitor.addHeaders(it).build()
            }
        // execute blocks the calling thread. Its IOException is not caught here, so network
        // failures reach the caller instead of becoming false.
        val response: Response = monitor.okHttpClient.newCall(request).execute()
        val body: String? = response.body()?.string()

        CalmelorLogger.logError(TAG, "请求结果:$body")

        // Success needs both a 2xx status and a body whose success flag is true; a body that fails
        // to parse counts as failure.
        val success = if (response.isSuccessful) {
            try {
                monitor.gson.fromJson(body, UploadResponse::class.java).success
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else {
            false
        }
        CalmelorLogger.logError(TAG, "BaseUrl:" + resolveUrl(type) + " Soraka数据上报是否成功:" + success + "," + body)
        return success
    }

    private fun gzipCompress(data: String): ByteArray {
        val bytesOut = ByteArrayOutputStream()
        val sink = Okio.sink(bytesOut)
        val gzipSink = GzipSink(sink)
        val bufferedSink = Okio.buffer(gzipSink)
        bufferedSink.write(data.toByteArray(StandardCharsets.UTF_8))
        bufferedSink.flush()
        // Closing the gzip sink writes the gzip trailer, so bytesOut holds a complete gzip stream
        // only after this call.
        bufferedSink.close()
        return bytesOut.toByteArray()
    }

    /**
     * Only "log" maps to contentUrl; "apm", null and any other type fall back to apmUrl.
     */
    private fun resolveUrl(type: String?): String {
        if (android.text.TextUtils.equals(type, MonitorUploader.APM_TYPE)) {
            return com.bx.calmelor.CalmelorMonitor.apmUrl
        } else if (android.text.TextUtils.equals(type, MonitorUploader.LOG_TYPE)) {
            return com.bx.calmelor.CalmelorMonitor.contentUrl
        }
        return com.bx.calmelor.CalmelorMonitor.apmUrl
    }
}
