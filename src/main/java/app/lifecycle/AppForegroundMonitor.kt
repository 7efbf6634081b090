/*
 * Tracks whether the app has any started activity by counting onActivityStarted and
 * onActivityStopped events on one lazily created shared instance. registerLifecycleCallbacks must
 * be given the Application first; until then the count stays 0 and isForeground returns false.
 * When the count rises from zero, listeners get onForeground on the main dispatcher, and when it
 * falls back to zero they get onBackground on the default dispatcher. Adding or removing a
 * listener is itself queued as a coroutine, so it takes effect asynchronously.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bx.calmelor.trace.core.AppMethodBeat
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AppForegroundMonitor {

    companion object {
        /**
         * SYNCHRONIZED mode builds the single instance once even if several threads read instance
         * at the same moment.
         */
        private val instanceLazy = kotlin.lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppForegroundMonitor()
        }

        val instance: AppForegroundMonitor
            get() {
                AppMethodBeat.i(16521)
                val instance = instanceLazy.value
                AppMethodBeat.o(16521)
                return instance
            }
    }

    /**
     * Started-but-not-stopped activities; e.g. two starts then one stop leave 1, so the app still
     * counts as foreground.
     */
    private var foregroundCount = 0
    val currentForegroundCount: Int get() = foregroundCount
    /**
     * A set, so adding the same listener twice keeps one entry and it is notified once per
     * transition.
     */
    private val listeners = mutableSetOf<Listener>()

    interface Listener {
        fun onForeground()
        fun onBackground()
    }

    init {
        AppMethodBeat.i(16560)
        AppMethodBeat.o(16560)
    }

    // 注册生命周期回调
    fun registerLifecycleCallbacks(application: Application) {
        AppMethodBeat.i(16552)
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                AppMethodBeat.i(16543)
                AppMethodBeat.o(16543)
            }

            override fun onActivityStarted(activity: Activity) {
                AppMethodBeat.i(16537)
                // Checking before the increment means only the 0 to 1 step notifies; starting a
                // second activity while one is visible sends nothing.
                if (foregroundCount == 0) {
                    notifyForeground()
                }
                foregroundCount++
                AppMethodBeat.o(16537)
            }

            override fun onActivityResumed(activity: Activity) {
                AppMethodBeat.i(16545)
                AppMethodBeat.o(16545)
            }

            override fun onActivityPaused(activity: Activity) {
                AppMethodBeat.i(16536)
                AppMethodBeat.o(16536)
            }

            override fun onActivityStopped(activity: Activity) {
                AppMethodBeat.i(16542)
                foregroundCount--
                if (foregroundCount < 0) foregroundCount = 0
                if (foregroundCount == 0) {
                    notifyBackground()
                }
                AppMethodBeat.o(16542)
            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
                AppMethodBeat.i(16541)
                AppMethodBeat.o(16541)
            }

            override fun onActivityDestroyed(activity: Activity) {
                AppMethodBeat.i(16539)
                AppMethodBeat.o(16539)
            }
        })
        AppMethodBeat.o(16552)
    }

    // 添加监听器
    fun addListener(listener: Listener?) {
        AppMethodBeat.i(16553)
        // The add runs later in a coroutine, so a listener added just before a transition may not
        // see that notification.
        GlobalScope.launch {
            listeners.add(listener!!)
        }
        AppMethodBeat.o(16553)
    }

    // 移除监听器
    fun removeListener(listener: Listener?) {
        AppMethodBeat.i(16554)
        GlobalScope.launch {
            listeners.remove(listener)
        }
        AppMethodBeat.o(16554)
    }

    private fun notifyForeground() {
        AppMethodBeat.i(16555)
        // Foreground callbacks run on the main dispatcher, so listeners can touch UI there.
        GlobalScope.launch(Dispatchers.Main) {
            listeners.forEach { it.onForeground() }
        }
        AppMethodBeat.o(16555)
    }

    private fun notifyBackground() {
        AppMethodBeat.i(16556)
        // No dispatcher is given, so background callbacks run on the default dispatcher and
        // listeners cannot assume the main thread.
        GlobalScope.launch {
            listeners.forEach { it.onBackground() }
        }
        AppMethodBeat.o(16556)
    }

    // 检查是否在前台
    fun isForeground(): Boolean = foregroundCount > 0

    // 获取前台Activity数量
    fun getForegroundCount(): Int = foregroundCount
}
