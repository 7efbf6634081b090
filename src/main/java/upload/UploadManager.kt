package upload

import app.monitor.CalmelorMonitor
import com.calmelor.upload.MonitorUploader
import com.google.gson.Gson

/**
 * What the Calmelor storage needs to upload its rows: the monitor's Gson, whether remote config
 * forbids the upload, and the uploader; all of them come from app.monitor.CalmelorMonitor.
 */
class UploadManager private constructor() {

    val gson: Gson
        get() = CalmelorMonitor.gson

    val isDisabled: Boolean
        get() = CalmelorMonitor.isDisabled()

    val uploader: MonitorUploader
        get() = CalmelorMonitor.uploader

    companion object {
        @JvmStatic
        val instance: UploadManager by lazy { UploadManager() }
    }
}
