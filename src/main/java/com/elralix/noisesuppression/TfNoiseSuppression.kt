/*
 * Wraps a native noise-suppression library whose shared library is loaded when the companion
 * object initializes. Building an instance starts a background task that copies two bundled model
 * resources into app-private storage. When that task finishes, the task passes the two file paths
 * to the native initializer on the main thread. setOriginSoundWeightRatio, process and release
 * forward straight to native calls. The copy runs asynchronously, so calls made right after
 * construction may reach native code before nativeInitTFNoiseSuppression has run.
 */
package com.elralix.noisesuppression

import android.app.Application
import android.content.Context
import android.os.AsyncTask
import noisesuppression.R
import java.io.File
import java.io.FileOutputStream

class TfNoiseSuppression(val application: Application) {

    companion object {

        private const val MODELS_VERSION_KEY = "tf-models-version"
        /**
         * Compared with the value stored in shared preferences. A missing key reads as -1, so a
         * first run also clears and re-copies. Raising this number forces both models to be
         * re-extracted on the next construction.
         */
        private const val MODELS_VERSION = 1

        init {
            System.loadLibrary("tf-noise-suppression-lib")
        }
    }

    /**
     * Both models live in filesDir, so they persist across launches and are copied only when
     * absent or after a version bump.
     */
    private val model1File = File(application.filesDir, "model_1.tflite")
    private val model2File = File(application.filesDir, "model_2.tflite")

    init {
        // Starts extraction as soon as the object exists. Native init follows only after the copy
        // completes.
        ModelLoadTask().execute()
    }

    // Copies the model files off the main thread, then hands their paths to the native side.
    private inner class ModelLoadTask : AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg params: Void?): Void? {
            initModels()
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            // Runs on the main thread after doInBackground returns, so both files have already
            // been written at this point.
            nativeInitTFNoiseSuppression(model1File.path, model2File.path)
        }
    }

    fun setOriginSoundWeightRatio(ratio: Float) {
        nativeSetOriginSoundWeightRatio(ratio)
    }

    fun process(shortArray: ShortArray): ShortArray {
        return nativeTFNoiseSuppressionProcess(shortArray)
    }

    fun release() {
        nativeReleaseTFNoiseSuppression()
    }

    private fun initModels() {
        val sharedPreferences = application.getSharedPreferences("tf-noise-suppression", Context.MODE_PRIVATE)
        // Model files from an older version are removed so they get extracted again.
        if (sharedPreferences.getInt(MODELS_VERSION_KEY, -1) < MODELS_VERSION) {
            model1File.delete()
            model2File.delete()
            sharedPreferences.edit().putInt(MODELS_VERSION_KEY, MODELS_VERSION).apply()
        }

        if (!model1File.exists()) {
            model1File.createNewFile()
            copyRawResource(R.raw.model1, model1File)
        }

        if (!model2File.exists()) {
            model2File.createNewFile()
            copyRawResource(R.raw.model2, model2File)
        }
    }

    /**
     * Streams the resource in 1024-byte chunks and writes only the `read` bytes each time, so the
     * last partial chunk is not padded. For example, a 2500-byte resource yields writes of 1024,
     * 1024 and 452 bytes.
     */
    private fun copyRawResource(id: Int, file: File) {
        try {
            val inputStream = application.resources.openRawResource(id)
            val out = FileOutputStream(file)
            val buff = ByteArray(1024)

            var read = inputStream.read(buff, 0, 1024)
            while (read != -1) {
                out.write(buff, 0, read)
                read = inputStream.read(buff, 0, 1024)
            }

            inputStream.close()
            out.close()
        } catch (e: Throwable) {
        }
    }

    private external fun nativeInitTFNoiseSuppression(model1Path: String, model2Path: String)

    private external fun nativeSetOriginSoundWeightRatio(ratio: Float)

    private external fun nativeTFNoiseSuppressionProcess(shortArray: ShortArray): ShortArray

    private external fun nativeReleaseTFNoiseSuppression()
}
