/*
 * Web fragment that opens the square list page from a remote-config URL and uses a square-specific
 * loading page. newInstance puts the URL into the arguments. onCreate installs the loading
 * delegate and the nav-bar flag, and onViewCreated tunes the web view's scrolling and touch
 * handling.
 */
package square.web

import android.os.Bundle
import android.view.View
import app.h5.page.SquareLoadingPage
import res.R as ResourceIds
import com.velvatra.android.h5container.H5Fragment
import com.velvatra.configservice.ConfigService

class SquareWebFragment : H5Fragment() {

    companion object {
        fun newInstance(): SquareWebFragment {
            val fragment = SquareWebFragment()
            val bundle = Bundle()
            // If the config has no value, the empty default is passed as the URL.
            bundle.putString("url", ConfigService.getInstance().getString("squareListUrl", ""))
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The delegate and the hide-nav-bar argument are both set before super.onCreate runs.
        delegate = SquareLoadingPage(true, true, ResourceIds.layout.h5_page_loading_square)
        arguments?.putString("yppHideNavBar", "1")
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        // Stops the overscroll effect and asks parent views not to intercept touches, so the page
        // keeps its own gestures.
        webView.requestDisallowInterceptTouchEvent(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
