/*
 * Records a scheme string, rebuilt from each ARouter navigation's postcard, so the debug overlay
 * can show which link opened a page. It records only when the environment is in debug mode or
 * `enabled` is set; otherwise the postcard passes through untouched. Each result goes into the
 * shared `schemeMap` under the lowercased route path, which `SchemeWatchLoader.findScheme` reads
 * when an activity is created. Navigation always continues, because any `Throwable` is caught
 * before `onContinue`.
 */
package com.velvatra.debug.schemewatch

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.velvatra.environment.EnvironmentService
import java.util.HashMap
import java.util.Locale

class SchemeWatchInterceptor : IInterceptor {

    override fun process(postcard: Postcard, callback: InterceptorCallback) {

        val service = EnvironmentService.getInstance()
        // Either flag alone is enough to record: a debug environment, or `enabled` set by
        // `SchemeWatchOverlay.show`.
        if (!service.isDebug && !enabled) {
            callback.onContinue(postcard)
            return
        }

        try {
            val path = postcard.path
            val extra = postcard.extras
            val sb = StringBuilder()

            val uriStr = postcard.uri?.toString()
            if (TextUtils.equals(uriStr, "bixin://npage/webpage/entry")) {
                var key: String
                for (keyValue in extra.keySet()) {
                    val o = extra.get(keyValue)?.toString() ?: continue
                    key = keyValue
                    if (o.startsWith("bixin://npage/webpage/entry")) {
                        sb.append("bixin://webpage/push?")
                        continue
                    }
                    sb.append(key).append("=").append(o).append("&")
                }
            } else {
                if (postcard.uri?.toString()?.startsWith("bixin://webpage/webpage/entry") == true) {
                    val res = postcard.uri?.toString()?.replace("bixin://webpage/webpage/entry", "bixin://webpage/push")
                    sb.append(res)
                } else {
                    sb.append("bixin://npage").append(path).append("?")
                    for (key in extra.keySet()) {
                        val o = extra.get(key) ?: continue
                        if (o.toString().startsWith("bixin://")) {
                            sb.clear()
                            sb.append(o.toString().replace("bixin://plugin", "bixin://npage"))
                            continue
                        }
                        // Only `String`, `Int`, `Long`, `Float` and `Double` values are written;
                        // other types, such as `Boolean`, are dropped.
                        if (o is String || o is Int || o is Long || o is Float || o is Double) {
                            sb.append(key).append("=").append(o.toString()).append("&")
                        }
                    }
                }
            }

            var scheme = sb.toString()
            if (scheme.endsWith("&") || scheme.endsWith("?")) {
                scheme = scheme.substring(0, scheme.length - 1)
            }

            Log.i("SchemeWatchInterceptor", "path:$path,scheme:$scheme")
            if (!TextUtils.isEmpty(path)) {
                // Lowercased to match the paths `SchemeWatchLoader` stores; a later navigation to
                // the same path overwrites the earlier scheme.
                schemeMap[path.lowercase(Locale.getDefault())] = SchemeWatchMo(scheme, "")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        callback.onContinue(postcard)
    }

    override fun init(context: Context) {
    }

    companion object {
        /**
         * Turned on and off by `SchemeWatchOverlay.show` and `hide`, so recording follows overlay
         * visibility outside debug mode.
         */
        var enabled = false
        /**
         * Route path to the last scheme seen for it; written here and read by
         * `SchemeWatchLoader.findScheme`. Capacity 30 is only a sizing hint.
         */
        var schemeMap: MutableMap<String, SchemeWatchMo> = HashMap(30)
    }
}
