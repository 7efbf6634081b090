/*
 * Rewrites ARouter navigation targets so that plain paths starting with a slash pass through,
 * while other strings, and URIs with a scheme, are wrapped into /tangguo/route with the original
 * text in a raw query parameter. Both entry points first run the target through
 * rewriteGameOpenPath, which turns /game/open into an h5 or cocos variant based on the gameKey
 * parameter. Whenever a target is wrapped while ARouter reports debuggable, the debuggable field
 * of ARouter's internal class is switched off by reflection.
 */
package com.mt.route

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.arouter.facade.service.PathReplaceService
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat

class PathReplaceServiceImpl : PathReplaceService {
    override fun forString(path: String): String {
        AppMethodBeat.i(4827)
        if (!path.startsWith("/")) {
            val targetUrl = "/tangguo/route"
            val builder = Uri.parse(targetUrl).buildUpon()
            builder.appendQueryParameter("raw", rewriteGameOpenPath(path))
            // Read before the flag may be switched off below, so it records ARouter's state at the
            // start of this call.
            builder.appendQueryParameter("debuggable", ARouter.debuggable().toString())
            if (ARouter.debuggable()) {
                disableArouterDebuggable()
            }
            AppMethodBeat.o(4827)
            return builder.toString()
        }
        AppMethodBeat.o(4827)
        return path
    }

    private fun disableArouterDebuggable() {
        AppMethodBeat.i(4828)
        try {
            // If the internal class or field cannot be found or set, the exception is printed and
            // routing still goes ahead.
            val clazz = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
            val field = clazz.getDeclaredField("debuggable")
            field.isAccessible = true
            field[clazz] = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(4828)
    }

    override fun forUri(uri: Uri): Uri {
        AppMethodBeat.i(4829)
        // Parsing the query of an opaque URI such as "mailto:x" throws in Android's Uri, and any
        // such failure falls back to the incoming uri.
        val targetUri = try {
            val path = rewriteGameOpenPath(uri.toString())
            if (!TextUtils.isEmpty(path)) Uri.parse(path) else uri
        } catch (e: Exception) {
            uri
        }
        val scheme = targetUri.scheme
        val host = targetUri.host

        if ("tangguo" == scheme && "npage" == host) {
            AppMethodBeat.o(4829)
            return targetUri
        }

        if (!TextUtils.isEmpty(scheme)) {
            if (ARouter.debuggable()) {
                disableArouterDebuggable()
            }
            val modifiedUri = Uri.parse("/tangguo/route").buildUpon().appendQueryParameter("raw", targetUri.toString()).build()
            AppMethodBeat.o(4829)
            return modifiedUri
        }
        // Without a scheme the incoming uri is returned, not targetUri.
        AppMethodBeat.o(4829)
        return uri
    }

    private fun rewriteGameOpenPath(original: String): String {
        AppMethodBeat.i(4830)
        var result = original
        // replace changes every occurrence of /game/open in the whole string. A gameKey starting
        // with http selects h5; a missing or other key, such as gameKey=abc, selects cocos.
        if (result.contains("/game/open")){
            val gameKey = Uri.parse(result).getQueryParameter("gameKey").orEmpty()
            result = if (gameKey.startsWith("http")) {
                original.replace("/game/open", "/game/open/h5")
            } else {
                original.replace("/game/open", "/game/open/cocos")
            }
        }
        AppMethodBeat.o(4830)
        return result
    }

    override fun init(context: Context) {
        AppMethodBeat.i(4831)
        // Do nothing
        AppMethodBeat.o(4831)
    }
}
