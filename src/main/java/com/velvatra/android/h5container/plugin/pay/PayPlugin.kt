/*
 * Connects the page's two pay actions to PayManager. onPrepare subscribes both action names and
 * handleEvent dispatches on the action. The channel request passes the page's payScene with a
 * lambda that answers the page from the config it receives. The pay request turns the params into
 * an order through toOrder and hands it to pay2 with a PageResult, which keeps the bridge context
 * and the event, so each outcome PayManager reports answers the call that started it.
 */
package com.velvatra.android.h5container.plugin.pay

import app.pay.PayManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.elralix.pay.entity.PayRequestModel
import com.elralix.pay.entity.QQWalletPayItem
import com.elralix.pay.entity.UnionPayItem
import com.elralix.pay.entity.WxPackage
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData
import pay.callback.PayResultCallback

/**
 * Pay family: the page's pay scene gets its channels from the pay part, and the page's order
 * (a PayRequestModel: payChannel, the channel's prepay, orderNo, payNo) is handed to PayManager;
 * its outcome answers the page as paid (code 0), unpaid or cancelled.
 */
class PayPlugin : BasePlugin() {

    companion object {
        const val ACTION_GET_CHANNELS = "pay_getPayChannels"
        const val ACTION_PAY = "pay_pay"
        /**
         * Answer codes used next to 0 for paid; PageResult maps each outcome to one of the three.
         */
        const val CODE_UNPAID = -1
        const val CODE_CANCELLED = -2
    }

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        h5EventFilter.add(ACTION_GET_CHANNELS)
        h5EventFilter.add(ACTION_PAY)
    }

    override fun handleEvent(bridgeContext: RenbeTorContext, event: H5Event) {
        when (event.action) {
            ACTION_GET_CHANNELS -> {
                // payScene is null when the page sent no params. A null config is answered as a
                // network error with the shared prompt; otherwise fastjson turns the config into a
                // JSON tree for the data.
                PayManager.getInstance().setPayCallback(event.params?.getString("payScene")) { config ->
                    if (config == null) {
                        bridgeContext.respondWithData(event, ResponseData(ResponseData.NETWORK_ERROR, ResponseData.NETWORK_PROMPT, null))
                    } else {
                        bridgeContext.respondWithData(event, ResponseData(0, "", JSON.toJSON(config)))
                    }
                }
            }
            ACTION_PAY -> {
                // With no params the order is null and goes to pay2 as is.
                val order = event.params?.let { toOrder(it) }
                PayManager.getInstance().pay2(bridgeContext.activity, order, PageResult(bridgeContext, event))
            }
        }
    }

    /**
     * Absent keys leave their builder values null, and a missing isOrder reads as false.
     */
    private fun toOrder(params: JSONObject): PayRequestModel = PayRequestModel.Builder()
        .setPayChannel(params.getString("payChannel"))
        .setAlipayPrepay(params.getString("alipayPrepay"))
        .setWeixinPrepay(params.getObject("weixinPrepay", WxPackage::class.java))
        .setUnionPrepay(params.getObject("unionPrepay", UnionPayItem::class.java))
        .setQQWalletPayItem(params.getObject("qqWalletPayItem", QQWalletPayItem::class.java))
        .setOrderNo(params.getString("orderNo"))
        .setPayNo(params.getString("payNo"))
        .setOrder(params.getBooleanValue("isOrder"))
        .build()

    private class PageResult(private val bridgeContext: RenbeTorContext, private val event: H5Event) : PayResultCallback {
        override fun onSuccess() = answer(0, "paid")

        override fun onFailure() = answer(CODE_UNPAID, "unpaid")

        override fun onCancel() = answer(CODE_CANCELLED, "cancelled")

        private fun answer(code: Int, status: String) {
            val result = JSONObject()
            result["status"] = status
            // Success sends an empty message, and the other outcomes repeat the status word: a
            // cancel answers code -2, message "cancelled" and data {"status":"cancelled"}.
            bridgeContext.respondWithData(event, ResponseData(code, if (code == 0) "" else status, result))
        }
    }
}
