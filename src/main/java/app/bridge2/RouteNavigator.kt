/*
 * Opens a URL by parsing it and letting ARouter navigate to the route it matches; the context
 * argument is unused.
 */
package app.bridge2

import android.content.Context
import android.net.Uri
import h5.bridge.Navigator
import com.alibaba.android.arouter.launcher.ARouter

class RouteNavigator : Navigator {
    override fun openUrl(context: Context, url: String) {
        val uri = Uri.parse(url)
        if (uri != null) {
            ARouter.getInstance().build(uri).navigation()
        }
    }
}
