/*
 * Page delegate that adds a retry overlay on top of the web container. createViewWithInflater
 * keeps the inflater, which shouldShowTitleBar later uses to inflate the error layout once into
 * the web container. shouldShowTitleBar then shows the overlay and hides both loading and content.
 * Tapping retry runs showPage, reloads the web view and hides the overlay again.
 */
package game.h5

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.h5.page.H5LoadingPage
import com.bx.calmelor.trace.core.AppMethodBeat
import app.res.AppResources
import tracker.AutoTrackerHelper

class H5RetryFragment(isHalf: Boolean = false, isRefresh: Boolean = false) : H5LoadingPage(isHalf, isRefresh) {
    private var layoutInflater: LayoutInflater? = null
    private var overlayView: View? = null
    private var shown = false
    private var refreshEnabled = false

    init {
        this.refreshEnabled = isRefresh
    }

    override fun createViewWithInflater(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        AppMethodBeat.i(17737);
        // Stored before calling super so shouldShowTitleBar can inflate the overlay; if that runs
        // first, layoutInflater is null and no overlay is made.
        layoutInflater = inflater
        val view: View = super.createViewWithInflater(inflater, group, bundle)
        AppMethodBeat.o(17737);
        return view
    }

    override fun shouldShowTitleBar(): Boolean {
        AppMethodBeat.i(17739);
        // The overlay is inflated only once and reused after that; attachToRoot is false so the
        // single explicit addView below does the adding.
        if (overlayView == null) {
            overlayView = layoutInflater?.inflate(AppResources.ChatViewTypes.h5_load_error, webContainer, false)
            webContainer?.addView(overlayView)
            if (webContainer != null) {
                webContainer!!.visibility = View.VISIBLE
            }
        }
        if (overlayView != null) {
            val retryBtn: View? = overlayView!!.findViewById(AppResources.ChatViewIds.btn_retry)
            if (retryBtn != null) {
                // The listener is set again on every call, replacing the previous one rather than
                // stacking another.
                retryBtn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        AppMethodBeat.i(17733);
                        // showPage shows loading and calls onLoadingFinished, which already hides
                        // the overlay, so the GONE below repeats that step.
                        showPage()
                        if (webView != null) {
                            webView!!.reload()
                        }
                        if (overlayView != null) {
                            overlayView!!.visibility = View.GONE
                        }
                        AutoTrackerHelper.trackViewOnClick(v)
                        AppMethodBeat.o(17733);
                    }
                })
            }
        }
        if (overlayView != null) {
            overlayView!!.visibility = View.VISIBLE
        }
        hideLoading()
        hideContent()
        AppMethodBeat.o(17739);
        return true
    }

    override fun showPage(): Boolean {
        AppMethodBeat.i(17742);
        showLoading()
        hideContent()
        onLoadingFinished()
        AppMethodBeat.o(17742);
        return true
    }

    override fun onLoadingFinished(): Boolean {
        AppMethodBeat.i(17744);
        if (overlayView != null) {
            overlayView!!.visibility = View.GONE
        }
        AppMethodBeat.o(17744);
        return true
    }

    override fun hideLoading(): Boolean {
        AppMethodBeat.i(17746);
        // Records that hideLoading has run, then delegates to the base.
        shown = true
        val r: Boolean = super.hideLoading()
        AppMethodBeat.o(17746);
        return r
    }
}
