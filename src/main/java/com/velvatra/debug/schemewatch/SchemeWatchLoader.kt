package com.velvatra.debug.schemewatch

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.velvatra.environment.EnvironmentService
import app.lifecycle.AppLifecycleManager
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

class SchemeWatchLoader {

    /**
     * Destination class name to lowercased route path; a later route with the same destination
     * class overwrites the earlier path.
     */
    private val nameToPath: MutableMap<String, String> = LinkedHashMap()
    private var activityManager: ActivityManager? = null

    fun start() {
        loadRoutes()
        // Labels activities created before the callbacks below were registered.
        AppLifecycleManager.getInstance().activities.forEach {
            findScheme(it.javaClass.name)?.let { mo ->
                SchemeWatchOverlay.addScheme(mo)
            }
        }

        val service = EnvironmentService.getInstance()
        val context = service.context
        SchemeWatchOverlay.install(context)
        val service1 = EnvironmentService.getInstance()
        activityManager = service1.context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // Foreground shows and background hides the overlay, which also switches the interceptor's
        // recording on and off.
        AppLifecycleManager.getInstance().addBackgroundListener(SchemeLifecycleListener())
        // With no current activity, no callback is registered, and only activities open at start
        // get labels.
        AppLifecycleManager.getInstance().currentActivity?.application?.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                findScheme(activity.javaClass.name)?.let { mo ->
                    SchemeWatchOverlay.addScheme(mo)
                }
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })
    }

    fun findScheme(className: String?): SchemeWatchMo? {

        if (className.isNullOrEmpty()) return null

        val path = nameToPath[className]
        return if (TextUtils.isEmpty(path)) {
            SchemeWatchMo(className, "")
        } else {
            SchemeWatchInterceptor.schemeMap[path]?.let { return it }
            // The path is non-empty here, since `TextUtils.isEmpty` was false; the null branch
            // only satisfies the nullable type.
            if (path.isNullOrEmpty()) {
                null
            } else {
                SchemeWatchMo("bixin://npage$path", "")
            }
        }
    }

    private fun loadRoutes() {
        val routeMetaMap: MutableMap<String, RouteMeta> = HashMap()
        try {
            // `groupsIndex` maps group names to generated group classes, and `routes` holds route
            // metas keyed by path; both are static, hence `get(null)`.
            val arouterWareHouse = Class.forName("com.alibaba.android.arouter.core.Warehouse")

            val groupFiled = arouterWareHouse.getDeclaredField("groupsIndex")
            groupFiled.isAccessible = true
            val groupsIndexObj = groupFiled.get(null)

            val groups = groupsIndexObj as? MutableMap<String, Class<out IRouteGroup?>?>
            if (groups?.isNotEmpty() == true) {
                // Each group class is instantiated and writes its route metas into `routeMetaMap`.
                for (group in groups.keys) {
                    (groups[group]?.newInstance() as IRouteGroup?)?.loadInto(routeMetaMap)
                }
            }

            val routesFiled = arouterWareHouse.getDeclaredField("routes")
            routesFiled.isAccessible = true
            val routesObject = routesFiled.get(null)
            val routedRawMap = routesObject as? MutableMap<String, RouteMeta>
            if (routedRawMap?.isNotEmpty() == true) {
                // Entries from `routes` overwrite group entries that have the same path.
                routeMetaMap.putAll(routedRawMap)
            }

            for (entry in routeMetaMap.entries) {
                val theClass = entry.value
                // Lowercased so the key matches what the interceptor writes into `schemeMap`.
                nameToPath[theClass.destination.name] = theClass.path.lowercase(Locale.getDefault())
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registered in `start` through `addBackgroundListener`.
     */
    class SchemeLifecycleListener : AppLifecycleManager.BackgroundListener {
        override fun onForeground() {
            SchemeWatchOverlay.show()
        }

        override fun onBackground() {
            SchemeWatchOverlay.hide()
        }

        override fun onStateChanged() {
        }

    }
}
