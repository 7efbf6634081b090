package com.mt.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter

/**
 * /tangguo/route: PathReplaceServiceImpl sends here every link that is not an app path, in the
 * "raw" parameter. A web link opens in the H5 container (/webpage/entry), a link of the app's own
 * scheme (tangguo://game/open/h5?...) at its app path; any other link goes to the app that handles it. The screen closes at once.
 */
class RouteActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val raw = intent.getStringExtra("raw")
        if (!raw.isNullOrEmpty()) {
            val uri = Uri.parse(raw)
            if (uri.scheme == "http" || uri.scheme == "https") {
                ARouter.getInstance().build("/webpage/entry").withString("url", raw).navigation(this)
            } else if (uri.scheme == "tangguo") {
                // the app's own scheme: host and path are an app path, the query its arguments
                ARouter.getInstance().build(Uri.Builder().path("/" + uri.host + uri.path).encodedQuery(uri.encodedQuery).build()).navigation(this)
            } else {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: Exception) {
                }
            }
        }
        finish()
    }
}
