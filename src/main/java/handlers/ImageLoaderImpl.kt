package handlers

import app.bridge2.RouteNavigator
import com.velvatra.android.h5container.core.H5Context
import h5.bridge.ImageLoader

/** Opens a non-web URL the page navigates to through the app's router. */
class ImageLoaderImpl : ImageLoader {
    override fun openUrl(context: H5Context, url: String) = RouteNavigator().openUrl(context.activity, url)
}
