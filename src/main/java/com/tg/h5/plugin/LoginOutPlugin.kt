/*
 * Plugin that logs the user out on a page's request and answers once the next login screen is
 * chosen. onPrepare installs a callback on OneKeyLoginHelper. handleEvent stores the context and
 * event, closes the main screen through MainFinishEvent, and starts login. The callback then
 * routes to one-key or regular login and replies to the stored event with code 1.
 */
package com.tg.h5.plugin

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.core.onekey.OneKeyLoginHelper
import app.toast.ToastUtils
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData
import events.MainFinishEvent
import org.greenrobot.eventbus.EventBus

class LoginOutPlugin : BasePlugin() {

    private var bridgeContext: RenbeTorContext? = null
    private var h5Event: H5Event? = null
    private val ACTION_LOGIN_OUT = "tangguo_logout"

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        AppMethodBeat.i(23128)
        h5EventFilter.add(ACTION_LOGIN_OUT)
        OneKeyLoginHelper.setResultCallback { isOneKeyLogin ->
            AppMethodBeat.i(23124)
            if (isOneKeyLogin) {
                ARouter.getInstance().build("/sim/enter").greenChannel().navigation()
            } else {
                ARouter.getInstance().build("/login/enter").greenChannel().navigation()
            }
            val jsonObject = JSONObject()
            jsonObject["code"] = 1
            // Answers the event stored by the last logout; if no logout has been handled,
            // bridgeContext is null and nothing is sent.
            bridgeContext?.respondWithData(h5Event, ResponseData(0, "",jsonObject))
            AppMethodBeat.o(23124)
        }
        AppMethodBeat.o(23128)
    }

    override fun handleEvent(bridgeContext: RenbeTorContext?, h5Event: H5Event) {
        AppMethodBeat.i(23130)
        if (h5Event.action == ACTION_LOGIN_OUT) {
            // Stored before startLogin, so the callback finds them if it fires.
            this.bridgeContext = bridgeContext
            this.h5Event = h5Event
            EventBus.getDefault().post(MainFinishEvent())
            OneKeyLoginHelper.startLogin(true)
            val isDelete = h5Event.params.getString("source")
            // Only the cancelaccount source shows the success toast.
            if (isDelete != null && isDelete == "cancelaccount"){
                ToastUtils.showIconToast( "账号注销成功")
            }
        }
        AppMethodBeat.o(23130)
    }
}
