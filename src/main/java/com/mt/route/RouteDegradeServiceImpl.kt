package com.mt.route

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.launcher.ARouter

/**
 * A link given as a string (build("tangguo://…")) comes back from PathReplaceServiceImpl.forString
 * as "/tangguo/route?raw=…"; a string path keeps its query in the path, so ARouter finds no route
 * for it. Such a lost path is opened again as a Uri, whose query becomes the route's arguments.
 */
class RouteDegradeServiceImpl : DegradeService {
    override fun onLost(context: Context?, postcard: Postcard) {
        if (postcard.uri == null && postcard.path.startsWith("/tangguo/route?")) {
            ARouter.getInstance().build(Uri.parse(postcard.path)).with(postcard.extras).navigation(context)
        }
    }

    override fun init(context: Context) {
    }
}
