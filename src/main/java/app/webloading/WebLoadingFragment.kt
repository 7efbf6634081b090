/*
 * A web-page loading fragment built on H5LoadingPage that adds an animated loading view and an
 * error view with reload and optional back buttons. createViewWithInflater stores the inflater and
 * the error container that shouldShowTitleBar later needs to inflate the error view, so it must
 * run first. shouldShowTitleBar builds the error view once, then shows it and hides loading and
 * content. onLoadingFinished hides it again. The constructors choose whether a back button is
 * shown, whether the error view goes into the error container, and an optional custom layout.
 */
package app.webloading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import apng.ApngDrawable
import app.h5.page.H5LoadingPage
import com.bx.calmelor.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import res.R as ResourceIds
import tracker.AutoTrackerHelper

class WebLoadingFragment : H5LoadingPage {
    private var inflater: LayoutInflater? = null
    private var emptyView: View? = null
    private var container: ViewGroup? = null
    private var halfScreen: Boolean = false
    /**
     * Set to true by hideLoading.
     */
    private var loaded = false
    /**
     * -1 means no custom layout, so getLayoutID falls back to the parent's layout.
     */
    private var customLayoutRes: Int = -1
    private var showBack = false
    private var refreshable = false

    constructor() : super() {
    }

    constructor(isShowBack: Boolean) : super() {
        this.showBack = isShowBack
    }

    constructor(isHalf: Boolean, isRefresh: Boolean) : super(true, isRefresh) {
        this.refreshable = isRefresh
    }

    /**
     * customLayout replaces the parent's layout in getLayoutID unless it is -1.
     */
    constructor(isHalf: Boolean, isRefresh: Boolean, customLayout: Int) : super(true, isRefresh) {
        this.refreshable = isRefresh
        this.customLayoutRes = customLayout
    }

    override fun showLoadingIndicator(str: String?, str2: String?) {
        AppMethodBeat.i(23079);
        super.showLoadingIndicator(str, str2)
        // Each call inflates a new loading view into webContainer and points loadingView at it.
        loadingView = LayoutInflater.from(activity).inflate(ResourceIds.layout.web_loading_view, webContainer, false)
        webContainer?.addView(loadingView)
        loadingView?.visibility = View.VISIBLE

        val image = loadingView?.findViewById<YppImageView>(ResourceIds.id.iv_loading)
        // The APNG animation comes from the raw loading resource and is started as soon as it is
        // set on the image.
        val d = ApngDrawable.create(activity, ResourceIds.raw.loading)
        image?.setImageDrawable(d)
        d.start()
        AppMethodBeat.o(23079);
    }

    override fun createViewWithInflater(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        AppMethodBeat.i(23081);
        progressWeight = 0.9f
        // Kept for shouldShowTitleBar. If this method has not run, inflater is null and no error
        // view is created.
        this.inflater = inflater
        val view = super.createViewWithInflater(inflater, group, bundle)
        // The refreshable error view is placed in this container.
        container = view.findViewById(ResourceIds.id.error_container)
        AppMethodBeat.o(23081);
        return view;
    }

    override fun getLayoutID(): Int {
        AppMethodBeat.i(23083);
        val res = if (customLayoutRes != -1) customLayoutRes else super.getLayoutID()
        AppMethodBeat.o(23083);
        return res;
    }

    override fun shouldShowTitleBar(): Boolean {
        AppMethodBeat.i(23084);
        // The error view is inflated only once. When refreshable, it goes into error_container;
        // otherwise it goes into webContainer, and that parent is made visible.
        if (emptyView == null) {
            if (refreshable) {
                emptyView = inflater?.inflate(ResourceIds.layout.web_error_view, container, false)
                container?.addView(emptyView)
                container?.visibility = View.VISIBLE
            } else {
                emptyView = inflater?.inflate(ResourceIds.layout.web_error_view, webContainer, false)
                webContainer?.addView(emptyView)
                webContainer?.visibility = View.VISIBLE
            }
        }

        // The back button is shown only when the single-argument constructor was given true. It
        // finishes the activity unless the activity is already finishing.
        if (showBack && emptyView != null) {
            val back = emptyView!!.findViewById<View>(ResourceIds.id.iv_back)
            if (back != null) {
                back.visibility = View.VISIBLE
                back.setOnClickListener(View.OnClickListener { view ->
                    AppMethodBeat.i(23074);
                    val activity = activity
                    if (activity != null && !activity.isFinishing) {
                        activity.finish()
                    }
                    AutoTrackerHelper.trackViewOnClick(view)
                    AppMethodBeat.o(23074);
                })
            }
        }

        emptyView?.findViewById<View>(ResourceIds.id.tv_reload)?.setOnClickListener(View.OnClickListener { view ->
            AppMethodBeat.i(23076);
            // Reload shows the page again, reloads the web view and hides the error view.
            showPage()
            webView?.reload()
            emptyView?.visibility = View.GONE
            AutoTrackerHelper.trackViewOnClick(view)
            AppMethodBeat.o(23076);
        })
        // Every call ends with the error view visible, loading hidden and content hidden, and
        // returns true.
        emptyView?.visibility = View.VISIBLE
        hideLoading()
        this.hideContent()
        AppMethodBeat.o(23084);
        return true
    }

    override fun onLoadingFinished(): Boolean {
        AppMethodBeat.i(23085);
        // Hides the error view if it was ever created, and always returns true.
        emptyView?.visibility = View.GONE
        AppMethodBeat.o(23085);
        return true
    }

    override fun hideLoading(): Boolean {
        AppMethodBeat.i(23086);
        // Set before delegating, so it is true even if the parent's hideLoading fails.
        loaded = true
        val result = super.hideLoading()
        AppMethodBeat.o(23086);
        return result;
    }
}
