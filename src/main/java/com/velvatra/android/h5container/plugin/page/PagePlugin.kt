/*
 * Handles page-level bridge actions for one H5WebView: reporting a load error, reloading,
 * replacing the url, opening a page, closing, and closing then navigating elsewhere. handleEvent
 * records the latest context and event, then dispatches on the action name. Reload, replace, open
 * and navigation run through h5Context.runOnUiThread. The error and close branches run on the
 * calling thread.
 */
package com.velvatra.android.h5container.plugin.page

import android.view.View
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.h5container.widget.H5ConfigProvider
import com.velvatra.android.h5container.widget.H5WebView
import app.h5.page.H5LoadingPage as LoadingPage
import org.greenrobot.eventbus.EventBus

class PagePlugin(val webView: H5WebView) : BasePlugin() {
  companion object{
    const val ACTION_PAGE_CLOSE_AND_OPEN : String = "page_closeAndOpen"
    const val ACTION_PAGE_WILL_APPEAR: String = "willAppear"
    const val ACTION_PAGE_WILL_DISAPPEAR: String = "willDisappear"

    const val ACTION_PAGE_TRIGGER_ERROR = "page_triggerError"

    private const val ACTION_PAGE_OPEN = "page_open"
    private const val ACTION_PAGE_CLOSE = "page_close"
    private const val ACTION_PAGE_RELOAD = "page_reload"
    private const val ACTION_PAGE_COMPLETE = "page_complete"
    private const val ACTION_PAGE_REPLACE = "page_replace"
  }

  private var h5Event: H5Event? = null

  private var renbeTorContext: RenbeTorContext? = null

  override fun onPrepare(h5EventFilter: EventSubscriptions) {
    h5EventFilter.add(ACTION_PAGE_CLOSE_AND_OPEN)
    h5EventFilter.add(ACTION_PAGE_CLOSE)
    h5EventFilter.add(ACTION_PAGE_OPEN)
    h5EventFilter.add(ACTION_PAGE_TRIGGER_ERROR)
    h5EventFilter.add(ACTION_PAGE_REPLACE)
    h5EventFilter.add(ACTION_PAGE_RELOAD)
    h5EventFilter.add(ACTION_PAGE_COMPLETE)
  }

  override fun handleEvent(bridgeContext: RenbeTorContext, event: H5Event) {
    this.renbeTorContext = bridgeContext
    this.h5Event = event
    when (event.action) {
      ACTION_PAGE_TRIGGER_ERROR -> {
        // If the host shows no title bar, the web view is made visible; if it shows one, its
        // content is hidden instead. In both cases the loading indicator is dismissed before the
        // reply.
        val activity: LoadingPage = h5Context.host
        if (!activity.shouldShowTitleBar()) {
          webView.visibility = View.VISIBLE
        } else {
          activity.hideContent()
        }
        activity.hideLoading()
        bridgeContext.respondWithData(event, ResponseData.EMPTY)

      }
      ACTION_PAGE_RELOAD -> {
        h5Context.runOnUiThread(object : Runnable{

          override fun run() {
            // Reloads the last url the web view recorded, and replies only after that call, on the
            // UI thread.
            webView.loadLastUrl()
            bridgeContext.respondWithData(event, ResponseData.EMPTY)
          }
        })
      }
      ACTION_PAGE_CLOSE_AND_OPEN -> {
        h5Context?.let {
          val activity = it.getActivity()
          // 如果是当前Activity则先关掉本层Activity
          val scheme:String? = event.getParams()?.getString("scheme")
          // An H5ConfigProvider activity is finished, unless it is already finishing, and then
          // navigation to the scheme is queued on the UI thread through NavigateRunnable.
          if (activity is H5ConfigProvider) {
            if (!activity.isFinishing()) {
              activity.finish()
            }
            it.runOnUiThread(NavigateRunnable(scheme))
          } else {
            // 如果不是当前Activity, 发送eventBus通知上一级的layout消失
            EventBus.getDefault().post(WebDialogCloseEvent(scheme))
          }
        }
      }
      ACTION_PAGE_OPEN -> {
        h5Context?.let {
          val currentActivity = it.getActivity()
          // The raw url value is passed on without a type check; OpenPageRunnable turns it into a
          // string.
          val url = event.getParams()?.get("url")
          it.runOnUiThread(OpenPageRunnable(currentActivity, url, event, bridgeContext))
        }

      }
      ACTION_PAGE_REPLACE -> {
        h5Context.runOnUiThread(object : Runnable {
          override fun run() {
            // Loads the new url into this same web view rather than opening a page; a missing url
            // becomes the text "null".
            val url = event.params?.get("url").toString()
            webView.loadUrl(url)
            bridgeContext.respondWithData(event, ResponseData.EMPTY)
          }
        })

      }
      ACTION_PAGE_CLOSE -> {
        h5Context?.let {
          val activity = it.activity
          // A PageListener host is closed by posting WebDialogCloseEvent with no scheme; any other
          // non-null activity is finished unless it is already finishing. In either case the event
          // is answered, but only when h5Context is non-null.
          if (activity is PageListener) {
            EventBus.getDefault().post(WebDialogCloseEvent(null))
          } else if (activity != null && !activity.isFinishing) {
            activity.finish()
          }
          bridgeContext.respondWithData(event,ResponseData.EMPTY)
        }
      }
      ACTION_PAGE_COMPLETE -> {
        bridgeContext.respondWithData(event,ResponseData.EMPTY)
      }
    }
  }


}
