/*
 * Shows toasts for the web bridge, moving the call onto the main thread first when it comes from
 * another thread.
 */
package app.bridge2

import android.os.Handler
import android.os.Looper
import h5.bridge.H5StorageHandler
import app.toast.ToastUtils

class MainThreadRunner: H5StorageHandler {
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    fun isOnMainThread(receiver: Any): Boolean {
        // Compares thread ids with the main looper's thread; the receiver argument plays no part.
        val isMain = (Looper.getMainLooper().thread.id == Thread.currentThread().id)
        return isMain
    }

    fun runOnMainThread(receiver: Any, runnable: () -> Unit) {
        if (isOnMainThread(receiver)) {
            runnable()
        } else {
            mainHandler.post(InvokeRunnable(runnable))
        }
    }

    override fun showToast(msg: String?, type: Int) {
        runOnMainThread(this) {
            // Types 0, 1 and 2 pick the three toast styles, and any other value shows nothing.
            when (type) {
                0 -> {
                    ToastUtils.showIconToast(msg)
                }
                1 -> {
                    ToastUtils.showMainToast(msg)
                }
                2 -> {
                    ToastUtils.showChatRoomToast(msg)
                }
            }
        }

    }
}
