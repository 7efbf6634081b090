/*
 * Bridges a web page's plaza posting actions to native code: the page can open the native publish
 * screen, ask for a publish retry, or toggle the plaza tab's red dot. onPrepare subscribes the
 * action names, and handleEvent dispatches each incoming event by its action. Retry and red-dot
 * events go to listeners held in the companion object. Native code must register those listeners
 * through the static setters before the events arrive, or the events have no effect.
 */
package com.tg.h5.plugin

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import renbetor.RenbeTorSender
import res.R

//广场发帖
class PlazaPublishPlugin: BasePlugin() {

    /**
     * Kotlin runs companion initializers and init blocks in textual order, so this trace call and
     * the one in the last init block bracket the initialization of every property between them.
     */
    companion object {
        init {
            AppMethodBeat.i(23160)
        }

        // 发帖信息变化事件
        private var ON_EVENT_PUBLISH_INFO_CHANGE: String = "tangguo_onEventPublishInfoChange"

        /**
         * Read-only public view of the private event name, with each read wrapped in the same
         * trace pair.
         */
        val PUBLISH_INFO_CHANGE_EVENT: String
            get() {
                AppMethodBeat.i(23152)
                val value = ON_EVENT_PUBLISH_INFO_CHANGE
                AppMethodBeat.o(23152)
                return value
            }

        // 广场tab点击事件
        private var ON_EVENT_PLAZA_TAB_CLICK: String = "tangguo_onEventPlazaTabClick"

        val PLAZA_TAB_CLICK_EVENT: String
            get() {
                AppMethodBeat.i(23153)
                val value = ON_EVENT_PLAZA_TAB_CLICK
                AppMethodBeat.o(23153)
                return value
            }

        /**
         * Static, so one listener is shared by every plugin instance; a later setter call replaces
         * the earlier listener, and passing null clears it.
         */
        private var plazaPublishRetryListener: PlazaPublishRetryListener? = null

        fun setPlazaPublishRetryListener(listener: PlazaPublishRetryListener?) {
            AppMethodBeat.i(23155)
            this.plazaPublishRetryListener = listener
            AppMethodBeat.o(23155)
        }

        fun getPlazaPublishRetryListener():PlazaPublishRetryListener? {
            AppMethodBeat.i(23154)
            val value = this.plazaPublishRetryListener
            AppMethodBeat.o(23154)
            return value
        }

        /**
         * Follows the same single-slot static rule as the retry listener; handleEvent reads it for
         * the red-dot action.
         */
        private var plazaTabShowReddotListener: TabShowReddotListener? = null

        fun setPlazaTabShowReddotListener(listener: TabShowReddotListener?) {
            AppMethodBeat.i(23157)
            this.plazaTabShowReddotListener = listener
            AppMethodBeat.o(23157)
        }

        fun getPlazaTabShowReddotListener():TabShowReddotListener? {
            AppMethodBeat.i(23156)
            val value = this.plazaTabShowReddotListener
            AppMethodBeat.o(23156)
            return value
        }

        init {
            AppMethodBeat.o(23160)
        }
    }

    //发帖
    private val ACTION_PLAZA_PUBLISH_JUMP: String = "tangguo_plaza_publish_jump"

    //发帖重试
    private val ACTION_PLAZA_PUBLISH_RETRY: String = "tangguo_plaza_publish_retry"

    //监听广场tab点击
    private val ACTION_PLAZA_TAB_CLICK_REGISTER: String = "tangguo_plaza_tab_click_register"

    //显示红点
    private val ACTION_PLAZA_TAB_SHOW_REDDOT: String = "tangguo_plaza_tab_show_reddot"

    /**
     * Each name added here needs a matching branch in handleEvent for the event to have an effect.
     */
    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        AppMethodBeat.i(23158)
        h5EventFilter.add(ACTION_PLAZA_PUBLISH_JUMP)
        h5EventFilter.add(ACTION_PLAZA_PUBLISH_RETRY)
        h5EventFilter.add(ACTION_PLAZA_TAB_CLICK_REGISTER)
        h5EventFilter.add(ACTION_PLAZA_TAB_SHOW_REDDOT)
        AppMethodBeat.o(23158)
    }

    override fun handleEvent(bridgeContext: RenbeTorContext, h5Event: H5Event) {
        AppMethodBeat.i(23159)
        // Done before the dispatch, so it happens for every action, including ones that match no
        // branch.
        RenbeTorSender.attachBridgeContext(bridgeContext)
        val action = h5Event.action
        when (action) {
            //发帖跳转
            ACTION_PLAZA_PUBLISH_JUMP -> {
                // Opens the native publish screen from the container's activity, with tg_h5_none
                // as the enter animation and 0 for no exit animation.
                ARouter.getInstance().build("/plaza/publish").withTransition(R.anim.tg_h5_none, 0).navigation(h5Context.activity)
            }
            //发帖重试
            ACTION_PLAZA_PUBLISH_RETRY -> {
                // No-op when no listener has been registered.
                plazaPublishRetryListener?.onPublishRetry()
            }
            //显示红点
            ACTION_PLAZA_TAB_SHOW_REDDOT -> {
                val params = h5Event.params
                // Reads the boolean isShow from the event params and passes it unchanged to the
                // red-dot listener.
                val isShow = params.getBoolean("isShow")
                plazaTabShowReddotListener?.onReddotVisibilityChanged(isShow)
            }
        }
        AppMethodBeat.o(23159)
    }
}
