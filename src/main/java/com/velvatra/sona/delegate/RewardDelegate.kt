/*
 * Bridges gift rewards between the room and a plugin client. sendReward starts a RoomApi request
 * only while the room driver is active and reports a code plus response through RewardCallback: 0
 * on success, a parsed or 51001 error code on failure, and 50001 when inactive. Incoming
 * REWARD-group connection messages reach onMessage, which posts them through the driver to the one
 * attached observer.
 */
package com.velvatra.sona.delegate

import app.share.subscriber.SafeSubscriber
import app.share.subscriber.RoomApi
import com.bx.calmelor.trace.core.AppMethodBeat
import com.elralix.net.exception.ApiException
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.connection.MessageGroupEnum
import com.velvatra.sona.data.entity.GameInfoHolder
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.entity.RewardResponse
import com.velvatra.sona.plugin.observer.MessageObserver2
import app.plugin.config.GameSettings
import io.reactivex.disposables.Disposable
import app.plugin.Plugin
import app.plugin.RewardPlugin
import app.util3.NumberParser

/**
 * 打赏管理实现类
 */
class RewardDelegate(
    val roomDriver: RoomDriver
) : BaseDelegate(), MessageObserver2, RewardPlugin {

    /**
     * Single listener slot: addObserver replaces it and release sets it to null.
     */
    private var observer: MessageObserver2? = null

    override fun onComponentMessage(type: ComponentMessage?, message: Any?) {
        AppMethodBeat.i(17058); when (type) {
            // Null messages, groups other than REWARD and null content are ignored; the inner
            // lambda's `message` is the content string, shadowing the parameter.
            ComponentMessage.CONNECT_REV_MESSAGE -> if (message != null) (message as ConnectionMessage).let {
                if (it.group == MessageGroupEnum.REWARD) it.content?.let { message -> onMessage(message) }
            }
            else -> {}
        }; AppMethodBeat.o(17058)
    }

    override fun getPluginType() = PluginEnum.REWARD

    override fun sendReward(
        giftId: String,
        parsing: Int,
        gifInfo: Int,
        toUid: List<String>,
        needSign: Boolean,
        doubleHitBehaviorKey: String,
        callback: Function2<Int, RewardResponse?, Unit>
    ) {
        // When the driver is inactive no request is made and the callback gets 50001 with a null
        // response. The room id comes from the driver's GameInfoHolder, and `!!` throws if none is
        // held.
        AppMethodBeat.i(17059); if (roomDriver.isActive) {
            val disposable = RoomApi.sendGiftReward(
                roomDriver.acquire(GameInfoHolder::class.java)!!.roomId,
                giftId,
                parsing,
                gifInfo,
                toUid,
                needSign,
                doubleHitBehaviorKey
            ).subscribeWith(RewardCallback(callback))
            // The subscription goes to the inherited register(), the counterpart of the clear()
            // that release() runs.
            register(disposable as Disposable)
        } else {
            callback.invoke(50001, null)
        }; AppMethodBeat.o(17059)
    }

    override fun withConfig(config: GameSettings?): Plugin<GameSettings, MessageObserver2> {
        return this
    }

    override fun addObserver(observer: MessageObserver2?) {
        this.observer = observer
    }

    override fun onMessage(reward: String) {
        // Messages arriving while the driver is inactive are dropped. The observer is read inside
        // the posted block, so if release() has already cleared it, the message is discarded.
        AppMethodBeat.i(17062); roomDriver.takeIf { it.isActive }?.post {
            AppMethodBeat.i(17033); observer?.onMessage(reward); AppMethodBeat.o(17033)
        }; AppMethodBeat.o(17062)
    }

    override fun release() {
        // The inherited cleanup runs first, then the observer is dropped.
        AppMethodBeat.i(17063); super.release(); observer = null; AppMethodBeat.o(17063)
    }

    class RewardCallback(private val callback: Function2<Int, RewardResponse?, Unit>?) :
        SafeSubscriber<RewardResponse>() {
        override fun onItem(response: RewardResponse?) {
            AppMethodBeat.i(17036); callback?.invoke(0, response); AppMethodBeat.o(17036)
        }

        override fun onFailure(e: Throwable) {
            // super.onFailure runs first; an ApiException's code is parsed with 51001 as the
            // fallback, any other throwable maps straight to 51001, and the response is always
            // null.
            AppMethodBeat.i(17038); super.onFailure(e); when (e) {
                is ApiException -> callback?.invoke(NumberParser.parseIntOrDefault(e.code, 51001), null)
                else -> callback?.invoke(51001, null)
            }; AppMethodBeat.o(17038)
        }
    }

}
