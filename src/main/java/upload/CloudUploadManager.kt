package upload

import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions

/** Cloud-store uploaders by token type (1 image or file, 2 audio, 3 video), each over a Qiniu upload manager. */
class CloudUploadManager private constructor() {
    private val uploaders = HashMap<Int, Uploader>()

    fun getUploader(type: Int): Uploader = synchronized(uploaders) { uploaders.getOrPut(type) { Uploader() } }

    class Uploader {
        private val manager = UploadManager()

        /** Uploads the file with the store's token; the store names the key. */
        fun upload(file: String?, token: String?, handler: UpCompletionHandler, options: UploadOptions?) {
            manager.put(file, null, token, handler, options)
        }
    }

    companion object {
        private val manager by lazy { CloudUploadManager() }

        @JvmStatic
        fun getInstance() = manager
    }
}
