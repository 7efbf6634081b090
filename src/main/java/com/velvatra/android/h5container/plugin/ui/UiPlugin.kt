/*
 * Carries out UI commands that a web page in the H5 container sends to its host Android activity.
 * onPrepare adds the seven action names to the subscription set, and handleEvent switches on each
 * event's action. Depending on the action, it toggles pull-to-refresh, locks back press, changes
 * title bar and status bar appearance, shows a toast or sets screen orientation. The refresh
 * layout is found once and kept in a field, so the refresh-complete action has an effect only
 * after an enable-pull-to-refresh event has run. Only the swipe-back action answers through
 * respondWithData; the other branches send no response.
 */
package com.velvatra.android.h5container.plugin.ui

import android.content.Context
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.View
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Activity
import com.velvatra.android.h5container.H5Container
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.uihelper.DisplayUtils
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.h5container.widget.H5TitleBarHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.toast.ToastUtils
import resources.R
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout

class UiPlugin : BasePlugin() {
    /**
     * Filled on the first enable-pull-to-refresh event and kept afterwards; while it is null,
     * refresh-complete events do nothing.
     */
    private var refreshLayout: SmartRefreshLayout? = null
    override fun handleEvent(renbeTorContext: RenbeTorContext, h5Event: H5Event) {
        AppMethodBeat.i(10785)
        when (h5Event.action) {
            ACTION_UI_ENABLEPULLTOREFRESH -> {
                // With no params or no "enable" value this stays false, so such an event turns
                // pull-to-refresh off.
                var enabled = false
                val param = h5Event.params
                if (param != null) {
                    val value = param.getBoolean("enable")
                    if (value != null) {
                        enabled = value
                    }
                }
                if (refreshLayout == null) {
                    refreshLayout = h5Context.hostView
                            .findViewById(R.id.refreshLayout)
                }
                // A new listener is set on every call and replaces the previous one, so pull
                // events are emitted through the context of the latest enable event.
                refreshLayout?.setOnRefreshListener(PullRefreshListener(renbeTorContext))
                refreshLayout?.setEnableRefresh(enabled)
            }
            ACTION_UI_REFRESHCOMLPETE -> refreshLayout?.finishRefresh()
            // Only an H5Activity host has backPressLocked; any other host gets a response with
            // code -1 and nothing changes.
            ACTION_UI_DISABLESWIPEBACK -> if (h5Context.activity is H5Activity) {
                var disableSwipeBack = false
                val param = h5Event.params
                var isDisabled: Boolean? = null
                // The also stores the value while it is tested for null, so the "disabled" lookup
                // happens once; an absent value resets the lock to false.
                if (param != null && param.getBoolean("disabled").also { isDisabled = it } != null) {
                    disableSwipeBack = isDisabled!!
                }
                (h5Context.activity as H5Activity).backPressLocked = disableSwipeBack
                renbeTorContext.respondWithData(h5Event, ResponseData.EMPTY)
            } else {
                renbeTorContext.respondWithData(h5Event, ResponseData(-1, "", null))
            }
            ACTION_UI_SETNAVBARTYPE -> {
                val params = h5Event.params
                var type: String? = null
                // Assigned only inside the params branch below, which is also the only place it is
                // read.
                val opacity: Float?
                var statusBarType: String? = null
                if (params != null) {
                    type = params.getString("type")
                    opacity = params.getFloat("opacity")
                    statusBarType = params.getString("statusBarType")
                    if (h5Context != null) {
                        val titleBar = h5Context.titleBar
                        if (titleBar != null) {
                            // The status bar type is applied only when the bar is hidden: "light"
                            // and "dark" pick the matching DisplayUtils call, and any other value
                            // leaves the status bar as it is.
                            if (TextUtils.equals(type, "hide")) {
                                H5TitleBarHelper.applyTitleBarType(h5Context, type)
                                titleBar.visibility = View.GONE
                                if (TextUtils.equals(statusBarType, "light")) {
                                    DisplayUtils.setLightStatusBar(h5Context.activity)
                                } else if (TextUtils.equals(statusBarType, "dark")) {
                                    DisplayUtils.setDarkStatusBar(h5Context.activity)
                                }
                            } else {
                                H5TitleBarHelper.applyTitleBarType(h5Context, type)
                                // Any type other than "hide", including null, is still applied and
                                // the bar is shown; only "pure" with an opacity also updates the
                                // immersive style.
                                if (TextUtils.equals(type, "pure") && opacity != null) {
                                    H5TitleBarHelper.updateImmersiveStyle(h5Context.activity, titleBar, opacity)
                                }
                                titleBar.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
            ACTION_UI_TOAST -> {
                val params = h5Event.params
                if (params != null) {
                    // The message text goes into type and the "type" param into duration; a set
                    // trackingHandler receives both unchecked, even a null message.
                    val type = params.getString("message")
                    val duration = params.getIntValue("type")
                    if (H5Container.trackingHandler != null) {
                        H5Container.trackingHandler?.showToast(type, duration)
                    } else {
                        // Without a tracking handler, 0, 1 and 2 each pick a toast style; any
                        // other number, or a null message, shows nothing.
                        when (duration) {
                            0 -> if (type != null) {
                                ToastUtils.showIconToast(type)
                            }
                            1 -> if (type != null) {
                                ToastUtils.showMainToast(type)
                            }
                            2 -> if (type != null) {
                                ToastUtils.showChatRoomToast(type)
                            }
                        }
                    }
                }
            }
            ACTION_UI_SETNAVTYPE -> {
                val params = h5Event.params
                val statusBarType = params?.getString("statusBarType")
                // Unlike setNavbarType, this branch edits the decor view flags directly: "light"
                // clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and "dark" sets it, and both keep the
                // other flags; "hidden" replaces the whole flag set with FULLSCREEN; any other
                // value is ignored.
                statusBarType?.let {
                    when (it) {
                        "light" -> {
                            h5Context.activity.window.decorView.run {
                                systemUiVisibility = systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                            }
                        }
                        "dark" -> {
                            h5Context.activity.window.decorView.run {
                                systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            }
                        }
                        "hidden" -> {
                            h5Context.activity.window.decorView.apply {
                                systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
                            }
                        }
                    }
                }
                val navBarType = params?.getString("navBarType")
                // Read separately from statusBarType, so one event can change both; values other
                // than "hidden" and "default" leave the title bar alone.
                navBarType?.let {
                    when (navBarType) {
                        "hidden" -> {
                            h5Context.titleBar?.visibility = View.GONE
                        }
                        "default" -> {
                            h5Context.titleBar?.visibility = View.VISIBLE
                        }
                    }
                }
            }

            ACTION_UI_SETOREINTATION -> {
                // A missing value or any value other than "portrait" or "landscape" leaves
                // requestedOrientation unchanged.
                val param = h5Event.params?.getString("orientation")
                when {
                    TextUtils.equals(param, "portrait") -> {
                        h5Context.activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                    TextUtils.equals(param, "landscape") -> {
                        h5Context.activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                }
            }

        }
        AppMethodBeat.o(10785)
    }

    internal class PullRefreshListener(private val renbeTorContext: RenbeTorContext) : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            AppMethodBeat.i(10763)
            // Tells the page that the user pulled, using a "pullToRefresh" event with an empty
            // payload.
            renbeTorContext.emitEvent("pullToRefresh", "")
            // The header closes by itself after 3000 ms even if the page never sends
            // ui_refreshComplete; that event calls finishRefresh on the kept layout, so the page
            // can end the refresh sooner.
            refreshLayout.finishRefresh(3000)
            AppMethodBeat.o(10763)
        }
    }

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        AppMethodBeat.i(10786)
        // Every action that handleEvent switches on is added here, so a new action needs both a
        // branch there and an add call here.
        h5EventFilter.add(ACTION_UI_ENABLEPULLTOREFRESH)
        h5EventFilter.add(ACTION_UI_REFRESHCOMLPETE)
        h5EventFilter.add(ACTION_UI_DISABLESWIPEBACK)
        h5EventFilter.add(ACTION_UI_SETNAVBARTYPE)
        h5EventFilter.add(ACTION_UI_TOAST)
        h5EventFilter.add(ACTION_UI_SETNAVTYPE)
        h5EventFilter.add(ACTION_UI_SETOREINTATION)
        AppMethodBeat.o(10786)

    }

    fun dp2px(context: Context, dipValue: Float): Int {
        AppMethodBeat.i(10787)
        val scale = context.resources.displayMetrics.density
        // The plus or minus 0.5 rounds half away from zero before toInt truncates: at density 2.0,
        // 10.25 dp gives 20.5 + 0.5 = 21.0, so 21; -10.25 dp gives -21.0, so -21.
        val px = ((dipValue * scale + if (dipValue > 0) 0.5f else -0.5f).toInt())
        AppMethodBeat.o(10787)
        return px
    }


    companion object {
        /**
         * Each value must match h5Event.action exactly, because handleEvent compares the strings
         * in its when.
         */
        const val ACTION_UI_ENABLEPULLTOREFRESH = "ui_enablePullToRefresh"
        const val ACTION_UI_REFRESHCOMLPETE = "ui_refreshComplete"
        const val ACTION_UI_DISABLESWIPEBACK = "ui_disableSwipeBack"
        const val ACTION_UI_SETNAVBARTYPE = "ui_setNavbarType"
        const val ACTION_UI_TOAST = "ui_showToast"
        const val ACTION_UI_SETNAVTYPE = "ui_setNavType"
        const val ACTION_UI_SETOREINTATION = "ui_setOrientation"
    }
}
