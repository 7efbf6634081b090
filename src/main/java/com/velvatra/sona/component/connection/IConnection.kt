package com.velvatra.sona.component.connection

import android.os.HandlerThread
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.sona.component.BaseComponent
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.ResultCallback
import com.velvatra.sona.component.connection.netease.SessionTypeEnum
import com.velvatra.sona.data.entity.GameInfoHolder
import com.velvatra.sona.driver.RoomDriver

/**
 * A room's IM channel. It reads the room's data from the driver and reports to it; the raw
 * messages its dispatcher takes apart come back as room messages (group, item, content), pass the
 * queue the room's channels share (which drops a message id seen before) and go to the driver as
 * CONNECT_REV_MESSAGE.
 */
abstract class IConnection(private val driver: RoomDriver) : BaseComponent(), MessageCallback {
    var handlerThread: HandlerThread? = null
    var messageQueue: MessageQueue? = null
    /** The standby channel of a hot switch. */
    var isSub = false
    var isActive = false
        private set
    private var dispatcher: MessageDispatcher? = null

    init {
        setProvider(driver)
        setMessageDispatcher(driver)
    }

    /** The dispatcher of this channel's raw messages; null when the channel takes none itself. */
    protected abstract val messageDispatcher: MessageDispatcher?

    protected abstract val sessionType: SessionTypeEnum

    abstract fun sendMessage(message: String, callback: ResultCallback?)

    open fun onInit(connectSessionId: String?) {}

    open fun onSessionIdChanged(oldSessionId: String?) {}

    override fun assembling() {
        super.assembling()
        isActive = true
        dispatcher = messageDispatcher
    }

    override fun unAssembling() {
        super.unAssembling()
        isActive = false
        dispatcher = null
    }

    /** The IM room id of the given supplier: its entry in the IM type list, else the room's own IM room id when it is the room's supplier. */
    fun getSessionId(supplier: String?): String? {
        val holder = acquire(GameInfoHolder::class.java) ?: return null
        val config = holder.imConfig ?: return null
        config.imTypeList?.firstOrNull { it.imType == supplier }?.let { return it.imRoomId }
        return if (config.type == supplier) holder.connectionInfo else null
    }

    override fun <T> observe(type: Class<T>) = driver.observe(type)

    /** Hands raw messages of this channel to its dispatcher. */
    fun receiveMessages(messages: Any) {
        dispatcher?.receive(messages)
    }

    override fun onMessage(session: String?, type: MessageDispatcher.TYPE, json: String) {
        if (!isActive) return
        val message = if (type == MessageDispatcher.TYPE.COMMAND) {
            ConnectionMessage(MessageGroupEnum.COMMAND, null, json)
        } else {
            val body = try {
                JSON.parseObject(json)
            } catch (e: Throwable) {
                null
            } ?: JSONObject()
            if (messageQueue?.accept(body.getString("messageId")) == false) return
            val group = enumOf<MessageGroupEnum>(body.getString("group"))
                ?: if (body.getIntValue("messageType") == 100) MessageGroupEnum.BASIC else MessageGroupEnum.CUSTOM
            val item = enumOf<MessageItemEnum>(body.getString("item"))
                ?: if (group == MessageGroupEnum.BASIC) MessageItemEnum.TXT else null
            ConnectionMessage(group, item, body.getString("message") ?: json)
        }
        dispatchMessage(ComponentMessage.CONNECT_REV_MESSAGE, message)
    }

    private inline fun <reified E : Enum<E>> enumOf(name: String?) = enumValues<E>().firstOrNull { it.name == name }

    /** Makes the channel of this IM type the main one (hot switch). */
    open fun switchMainChannel(imType: String) {}

    /** The channel of this IM type connects again. */
    open fun routeByImType(imType: String) {
        onSessionIdChanged(getSessionId(imType))
    }

    fun switchIm(imType: String?) {
        if (imType != null) switchMainChannel(imType)
    }

    fun reconnect(imType: String?) {
        if (imType != null) routeByImType(imType)
    }
}
