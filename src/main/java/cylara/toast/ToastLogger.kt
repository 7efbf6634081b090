package cylara.toast

import android.util.Log
import android.widget.Toast
import app.cylara.CylaRaConfig

object ToastLogger {

    /**
     * Always returns false, so callers that check it never show toasts.
     */
    fun isEnabled(): Boolean {
        return false
    }

    /**
     * Uses the application context stored in CylaRaConfig, so it must be set before this is
     * called.
     */
    fun showToast(content: String) {
        Toast.makeText(CylaRaConfig.appContext, content, Toast.LENGTH_SHORT).show()
    }

    fun logDebug(content: String) {
        Log.d("CylaRa ", content)
    }
}
