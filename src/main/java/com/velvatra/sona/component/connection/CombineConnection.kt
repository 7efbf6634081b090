/*
 * Combines up to two IM connections behind one IConnection, picking each from a supplier and
 * channel-type pair read from the GameInfoHolder's imConfig. During assembling it builds a main
 * connection and, when imTypeList has at least two entries, a sub connection, then hands both one
 * shared HandlerThread and one shared MessageQueue before assembling them. Outgoing messages go
 * only through the main connection, while routeByImType forwards to whichever side matches the
 * first or second list entry. switchMainChannel swaps the first two list entries and the two
 * connections together, so index 0 keeps pairing with the main connection.
 */
package com.velvatra.sona.component.connection

import android.os.HandlerThread
import android.text.TextUtils
import com.velvatra.pattern.ValueMapper
import com.velvatra.sona.component.ResultCallback
import com.velvatra.sona.component.connection.mercury.ChatRoomMercuryConnection
import com.velvatra.sona.component.connection.mercury.TeamMercuryConnection
import com.velvatra.sona.component.connection.netease.ChatRoomNeteaseConnection
import com.velvatra.sona.component.connection.netease.SessionTypeEnum
import com.velvatra.sona.component.connection.netease.TeamNeteaseConnection
import com.velvatra.sona.data.ConnectSupplierEnum
import com.velvatra.sona.data.ConnectTypeEnum
import com.velvatra.sona.data.entity.GameInfoHolder
import com.velvatra.sona.driver.RoomDriver
import app.util3.SonaLog
import java.util.Collections

class CombineConnection : IConnection {
    companion object {

        /**
         * Fallback queue size used when imConfig gives no clientQueueSize above zero.
         */
        private const val DEFAULT_QUEUE_SIZE = 600
        /**
         * Fallback for the queue's expiry argument when messageExpireTime is missing or not
         * positive.
         */
        private const val DEFAULT_EXPIRE_TIME = 10000L
        /**
         * Fallback for the queue's fourth argument; a positive messageExpireTime replaces it as
         * well.
         */
        private const val DEFAULT_TIMEOUT = 10000L
    }

    /**
     * Receives every sendMessage call and routed traffic for imTypeList[0]; swapped with
     * subConnection on a hot switch.
     */
    private var mainConnection: IConnection? = null
    /**
     * Created only when imTypeList has at least two entries; flagged isSub and routed traffic for
     * imTypeList[1].
     */
    private var subConnection: IConnection? = null
    var roomDriver: RoomDriver

    /**
     * Passes the driver to IConnection and keeps it so createConnection can hand it to each child
     * connection.
     */
    constructor(roomDriver: RoomDriver) : super(roomDriver) {
        this.roomDriver = roomDriver
    }

    /**
     * 根据不同云信类型和频道类型创建不同的 Connection
     */
    private fun createConnection(imType: String?, module: String?): IConnection? {
        // Maps the supplier and module pair to one of four concrete connections; any other
        // supplier or module, including null, yields null and leaves that slot empty.
        if (TextUtils.equals(ConnectSupplierEnum.NETEASE.value, imType)) {
            return if (TextUtils.equals(ConnectTypeEnum.CHATROOM.value, module)) {
                ChatRoomNeteaseConnection(roomDriver)
            } else if (TextUtils.equals(ConnectTypeEnum.TEAM.value, module)) {
                TeamNeteaseConnection(roomDriver)
            } else {
                null
            }
        } else if (TextUtils.equals(ConnectSupplierEnum.MERCURY.value, imType)) {
            return if (TextUtils.equals(ConnectTypeEnum.CHATROOM.value, module)) {
                ChatRoomMercuryConnection(roomDriver)
            } else if (TextUtils.equals(ConnectTypeEnum.TEAM.value, module)) {
                TeamMercuryConnection(roomDriver)
            } else {
                null
            }
        }
        return null
    }

    /**
     * The parent assembles first, then the children are built and wired; each child gets its
     * thread and queue before its own assembling at the end.
     */
    override fun assembling() {
        super.assembling()
        val gameInfoHolder = acquire(GameInfoHolder::class.java)
        val imConfig =
            if (gameInfoHolder != null) gameInfoHolder.imConfig else null
        val imTypeList = imConfig?.imTypeList
        if (imConfig != null && imTypeList != null) {
            // Only the first two entries are used; three or more ignore the rest, and a shorter
            // list falls back to imConfig.type.
            if (imTypeList.size >= 2) {
                // 设置两个Channel, 提供给热切使用
                mainConnection = createConnection(imTypeList[0].imType ?: "", imConfig.module)
                subConnection = createConnection(imTypeList[1].imType ?: "", imConfig.module)
                subConnection?.isSub = true
            } else {
                mainConnection = createConnection(imConfig.type, imConfig.module)
            }
        } else if (imConfig != null) {
            mainConnection = createConnection(imConfig.type, imConfig.module)
        }

        // 统一启动工作线程
        handlerThread = HandlerThread("IConnection")
        // One thread serves both children; it is started here and stopped in unAssembling.
        handlerThread?.start()

        // 统一分配工作线程
        if (mainConnection != null) {
            mainConnection!!.handlerThread = handlerThread
        }
        if (subConnection != null) {
            subConnection!!.handlerThread = handlerThread
        }

        // 统一消息队列
        val clientQueueSize = imConfig?.clientQueueSize ?: 0
        val messageExpireTime = imConfig?.messageExpireTime ?: 0L
        val isArrivalMessageSwitch = imConfig?.arrivalMessageSwitch ?: false
        // Non-positive values fall back to defaults: clientQueueSize 0 with messageExpireTime 5000
        // gives size 600 and 5000 for both the expiry and timeout arguments, while
        // messageExpireTime 0 makes both 10000. The looper comes from the shared thread started
        // above.
        messageQueue = MessageQueue(
            isArrivalMessageSwitch,
            if (clientQueueSize > 0) clientQueueSize else DEFAULT_QUEUE_SIZE,
            if (messageExpireTime > 0) messageExpireTime else DEFAULT_EXPIRE_TIME,
            if (messageExpireTime > 0) messageExpireTime else DEFAULT_TIMEOUT,
            if (handlerThread != null) handlerThread!!.looper else null
        )

        // 分配消息队列
        if (mainConnection != null) {
            // Both children hold the same queue instance, so messages from either channel land in
            // one queue.
            mainConnection!!.messageQueue = messageQueue
        }
        if (subConnection != null) {
            subConnection!!.messageQueue = messageQueue
        }

        if (mainConnection != null) {
            // Children assemble last, only after thread and queue are assigned.
            mainConnection!!.assembling()
        }
        if (subConnection != null) {
            subConnection!!.assembling()
        }
    }

    /**
     * Teardown runs children first, then the shared queue, then the thread, the reverse of the
     * wiring order in assembling.
     */
    override fun unAssembling() {
        super.unAssembling()
        if (mainConnection != null) {
            mainConnection!!.unAssembling()
        }
        if (subConnection != null) {
            subConnection!!.unAssembling()
        }

        // 释放消息队列
        if (messageQueue != null) {
            messageQueue!!.release()
        }

        // 释放工作线程
        if (handlerThread != null) {
            // quitSafely lets messages already due on the looper run before the thread stops.
            handlerThread!!.quitSafely()
        }
    }

    /**
     * The sub connection never sends; when no main connection exists the message is dropped and
     * callback is never invoked.
     */
    override fun sendMessage(message: String, callback: ResultCallback?) {
        if (mainConnection != null) {
            mainConnection!!.sendMessage(message, callback)
        }
    }

    /**
     * Always null for the combined connection.
     */
    override val messageDispatcher: MessageDispatcher?
        get() = null

    /**
     * Derived from imConfig.module on each read; a missing config or an unknown module reports
     * CHATROOM.
     */
    override val sessionType: SessionTypeEnum
        get() {
            val gameInfoHolder = acquire(GameInfoHolder::class.java)
            val imConfig =
                if (gameInfoHolder != null) gameInfoHolder.imConfig else null
            return if (TextUtils.equals(ConnectTypeEnum.CHATROOM.value, imConfig?.module)) {
                SessionTypeEnum.CHATROOM
            } else if (TextUtils.equals(ConnectTypeEnum.TEAM.value, imConfig?.module)) {
                SessionTypeEnum.TEAM
            } else {
                SessionTypeEnum.CHATROOM
            }
        }

    /**
     * 热切主通道: 交换主/副 Connection
     */
    override fun switchMainChannel(imType: String) {
        val gameInfoHolder = acquire(GameInfoHolder::class.java)
        val imConfig =
            if (gameInfoHolder != null) gameInfoHolder.imConfig else null
        val imTypes = imConfig?.imTypeList
        // Does nothing unless the holder, its config and an imTypeList of at least two entries all
        // exist.
        if (gameInfoHolder == null || imConfig == null || imTypes == null || imTypes.size < 2) {
            return
        }
        // With list [A, B], switchMainChannel(A) changes nothing, while switchMainChannel(B)
        // reorders the list to [B, A] and swaps the connections so the old sub becomes main; a
        // type matching neither entry is ignored.
        if (TextUtils.equals(imType, imTypes[0].imType)) {
            SonaLog.log("热切主通道没变 imType = $imType")
            return
        } else if (TextUtils.equals(imType, imTypes[1].imType)) {
            SonaLog.log("热切主通道变了 imType = $imType")
            // Swapped in place inside the held GameInfoHolder, keeping index 0 aligned with
            // mainConnection for routeByImType.
            Collections.swap(imTypes, 0, 1)
            observe(GameInfoHolder::class.java)
                .map(object : ValueMapper<GameInfoHolder, GameInfoHolder?> {
                    override fun map(value: GameInfoHolder): GameInfoHolder {
                        return gameInfoHolder
                    }
                })
            // Swap the references through a temporary, then reset isSub so only the new sub
            // carries the flag.
            val abandonConnection: IConnection? = subConnection
            subConnection = mainConnection
            mainConnection = abandonConnection
            if (mainConnection != null) {
                mainConnection!!.isSub = false
            }
            if (subConnection != null) {
                subConnection!!.isSub = true
            }
            SonaLog.log("热切 main = $mainConnection")
            SonaLog.log("热切 sub = $subConnection")
        }
    }

    /**
     * 根据 ImType 交给对应的 Connection 处理
     */
    override fun routeByImType(imType: String) {
        val gameInfoHolder = acquire(GameInfoHolder::class.java)
        val imConfig =
            if (gameInfoHolder != null) gameInfoHolder.imConfig else null
        val imTypes = imConfig?.imTypeList
        // With fewer than two entries, or a type matching neither entry, nothing is forwarded; a
        // match on entry 0 goes to main, on entry 1 to sub.
        if (imConfig == null || imTypes == null || imTypes.size < 2) {
            return
        }
        if (TextUtils.equals(imType, imTypes[0].imType)) {
            if (mainConnection != null) {
                mainConnection!!.routeByImType(imType)
            }
        } else if (TextUtils.equals(imType, imTypes[1].imType)) {
            if (subConnection != null) {
                subConnection!!.routeByImType(imType)
            }
        }
    }
}
