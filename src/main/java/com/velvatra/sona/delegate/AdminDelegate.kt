/*
 * Each admin call goes through call, which checks that the room is active and has a room id,
 * builds a request for that id and maps its Boolean result or error onto the plugin callback.
 * Batch calls chain one request per user with all, and role calls accept only the admin role. Kick
 * notices from the component bus reach the one registered observer through the driver's post.
 */
package com.velvatra.sona.delegate

import app.plugin.AdminPlugin
import app.plugin.Plugin
import app.plugin.PluginCallback
import app.plugin.config.AdminConfig
import app.share.subscriber.RoomApi
import com.elralix.net.exception.ApiException
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.data.entity.GameInfoHolder
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.entity.RoomUser
import com.velvatra.sona.plugin.internal.AudioStateListener
import com.velvatra.sona.plugin.internal.OnlineUserListener
import com.velvatra.sona.plugin.observer.ChatObserver
import io.reactivex.Flowable

/**
 * 管理员插件实现: admin calls go to the room API for the entered room; a member removed from the
 * room's IM channel (USER_KICK, with the channel's reason code) reaches the observer.
 */
class AdminDelegate(val roomDriver: RoomDriver) : BaseDelegate(), AdminPlugin {
    private var observer: ChatObserver? = null

    override fun onComponentMessage(type: ComponentMessage?, message: Any?) {
        if (type == ComponentMessage.USER_KICK && message is RoomUser) {
            // A RoomUser with no reason code is reported with 0.
            roomDriver.post { observer?.onMessageRemoved(message.reasonCode ?: 0, message) }
        }
    }

    override fun getPluginType() = PluginEnum.ADMIN

    override fun withConfig(config: AdminConfig?): Plugin<*, *> {
        // A null config is ignored; the plugin is returned either way, for chaining.
        config?.let { roomDriver.provide(it) }
        return this
    }

    override fun addObserver(observer: ChatObserver?) {
        // Only one observer is kept; a new one replaces the previous.
        this.observer = observer
    }

    private fun call(callback: PluginCallback?, request: (String) -> Flowable<Boolean>) {
        val roomId = roomDriver.acquire(GameInfoHolder::class.java)?.roomId
        // Fails with 50001 before any request when the driver is inactive or no room id is
        // provided.
        if (!roomDriver.isActive || roomId == null) {
            callback?.onError(50001, "房间状态不对")
            return
        }
        register(request(roomId).subscribe({
            if (it) callback?.onSuccess() else callback?.onError(50012, "操作失败")
        }, {
            // An ApiException with a numeric code, such as roleCall's 50002, passes that code on;
            // any other error gives 50012.
            callback?.onError((it as? ApiException)?.code?.toIntOrNull() ?: 50012, it.message)
        }))
    }

    /**
     * concatMap sends one request after another in list order, and all emits true only when every
     * answer is true; an empty list yields true. For example, three users answered true, false,
     * true give false, and the callback hears 50012.
     */
    private fun <T> all(items: List<T>, one: (String, T) -> Flowable<Boolean>): (String) -> Flowable<Boolean> = { roomId ->
        Flowable.fromIterable(items).concatMap { one(roomId, it) }.all { it }.toFlowable()
    }

    private fun roleCall(userId: String, role: String, set: Boolean): (String) -> Flowable<Boolean> = { roomId ->
        when {
            // Any role other than admin fails as an ApiException with code "50002", which call
            // reports as 50002.
            role != ROLE_ADMIN -> Flowable.error(ApiException("50002", "未知角色 $role"))
            set -> RoomApi.setRoomAdmin(roomId, userId)
            else -> RoomApi.cancelRoomAdmin(roomId, userId)
        }
    }

    /** Whether each user is among the room's online members. */
    private fun online(users: List<String>): (String) -> Flowable<Boolean> = { roomId ->
        RoomApi.getOnlineUsers(roomId, "0", Int.MAX_VALUE).map { data ->
            val uids = data.list.orEmpty().map { it.uid }
            // With an empty user list this is true whenever the member request succeeds.
            users.all { it in uids }
        }
    }

    /** Reports whether the room's audio is running. */
    override fun sendCommand(audioStateListener: AudioStateListener?) {
        // 1 when the driver has an audio component, else 0.
        audioStateListener?.onStateChanged(if (roomDriver.hasComponent(ComponentType.AUDIO)) 1 else 0)
    }

    /** Kicks the user out, then hands the room's online members to the listener. */
    override fun kickUser(userId: String, banTime: Int, response: OnlineUserListener?) {
        call(object : PluginCallback {
            override fun onSuccess() {
                // If the room id is gone by the time the kick succeeds, the listener hears
                // nothing.
                val roomId = roomDriver.acquire(GameInfoHolder::class.java)?.roomId ?: return
                register(RoomApi.getOnlineUsers(roomId, "0", Int.MAX_VALUE).subscribe({ response?.onOnlineUserData(it) }, {
                    // A failed member request is reported as 50012 with its message, or with an
                    // empty one.
                    response?.onUserEvent(50012, it.message ?: "")
                }))
            }

            override fun onError(code: Int, msg: String?) {
                response?.onUserEvent(code, msg ?: "")
            }
        }) { RoomApi.kickUser(it, userId) }
    }

    override fun muteUser(userId: String, status: Int, callback: PluginCallback?) = call(callback) { RoomApi.muteUser(it, userId, status) }

    override fun setUserRole(userId: String, role: String, callback: PluginCallback?) = call(callback, roleCall(userId, role, true))

    override fun queryUser(userId: String, callback: PluginCallback?) = call(callback, online(listOf(userId)))

    override fun batchSetRoles(users: List<String>, roles: List<String>, callback: PluginCallback?) =
        call(callback, all(users.zip(roles)) { roomId, (uid, role) -> roleCall(uid, role, true)(roomId) })

    override fun batchQueryUsers(users: List<String>, callback: PluginCallback?) = call(callback, online(users))

    override fun removeUserRole(userId: String, role: String, callback: PluginCallback?) = call(callback, roleCall(userId, role, false))

    override fun unmuteUser(userId: String, callback: PluginCallback?) = call(callback) { RoomApi.unmuteUser(it, userId) }

    override fun batchRemoveRoles(users: List<String>, roles: List<String>, callback: PluginCallback?) =
        call(callback, all(users.zip(roles)) { roomId, (uid, role) -> roleCall(uid, role, false)(roomId) })

    override fun batchUnmuteUsers(users: List<String>, callback: PluginCallback?) = call(callback, all(users) { roomId, uid -> RoomApi.unmuteUser(roomId, uid) })

    override fun getUserInfo(roomId: String, callback: PluginCallback?) = call(callback, online(emptyList()))

    /** Forces the user out of the room. */
    override fun forceLogout(userId: String, callback: PluginCallback?) = call(callback) { RoomApi.kickUser(it, userId) }

    override fun release() {
        super.release()
        // Dropped after the base release, so a kick notice posted later finds no observer.
        observer = null
    }

    companion object {
        const val ROLE_ADMIN = "admin"
    }
}
