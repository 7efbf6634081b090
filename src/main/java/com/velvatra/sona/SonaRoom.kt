/*
 * Keeps the room's plugin delegates in insertion order, keyed by the class a caller asked for, and
 * hands each one to the driver. Create and enter subscribe to a RoomApi request through call(). On
 * success, entered() stores the room and user data in the driver, marks it active and loads the IM
 * and audio components its config asks for. Leave and close go through left(), which releases the
 * driver and empties the plugin map, so plugins must be added again before the next enter.
 */
package com.velvatra.sona

import app.cylara.UserSessionInfo
import app.share.subscriber.RoomApi
import com.velvatra.sona.data.entity.GameInfoHolder
import com.velvatra.sona.data.entity.RoomInfo
import com.velvatra.sona.data.entity.UserData
import com.velvatra.sona.delegate.AdminDelegate
import com.velvatra.sona.delegate.AudioDelegate
import com.velvatra.sona.delegate.AudioMixDelegate
import com.velvatra.sona.delegate.GameAudioDelegate
import com.velvatra.sona.delegate.GameDelegate
import com.velvatra.sona.delegate.NoiseSuppressionDelegate
import com.velvatra.sona.delegate.VideoPluginDelegate
import com.velvatra.sona.delegate.BaseDelegate
import com.velvatra.sona.delegate.ImConnectionDelegate
import com.velvatra.sona.delegate.RewardDelegate
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.entity.PluginEnum
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable

/**
 * A sona voice room. Plugins are added before entering; entering asks the room API for the room,
 * keeps its data in the RoomDriver and loads the components its product config names; leaving or
 * closing tells the API and unloads them.
 */
class SonaRoom : RoomService {
    private val driver = RoomDriver()
    /**
     * Keyed by the requested class, so two classes with the same annotation kind each get their
     * own delegate.
     */
    private val plugins = LinkedHashMap<Class<*>, BaseDelegate>()
    private val calls = CompositeDisposable()
    private var listener: RoomEventListener? = null
    /**
     * Receives -1 whenever any request made through call() fails.
     */
    private var errorListener: StateListener? = null

    /** Installs the delegate of the plugin's kind (its SonaPluginAnnotation) once; null for a kind this room has none of. */
    fun <T> addPlugin(type: Class<T>): T? {
        plugins[type]?.let { return type.cast(it) }
        // With no annotation, or a kind delegateOf does not map, nothing is stored, so a later
        // call tries again.
        val kind = type.getAnnotation(SonaPluginAnnotation::class.java)?.value ?: return null
        val delegate = delegateOf(kind) ?: return null
        plugins[type] = delegate
        driver.delegates.add(delegate)
        return type.cast(delegate)
    }

    /**
     * Never creates a delegate. It returns null until addPlugin succeeds, and null again after
     * left() clears the map.
     */
    fun <T> getPlugin(type: Class<T>): T? = plugins[type]?.let { type.cast(it) }

    private fun delegateOf(kind: PluginEnum): BaseDelegate? = when (kind) {
        PluginEnum.AUDIO -> AudioDelegate(driver)
        PluginEnum.REWARD -> RewardDelegate(driver)
        PluginEnum.CONNECT -> ImConnectionDelegate(driver)
        PluginEnum.ADMIN -> AdminDelegate(driver)
        PluginEnum.GAME -> GameDelegate(driver)
        PluginEnum.GAME_AUDIO -> GameAudioDelegate(driver)
        PluginEnum.AMIX -> AudioMixDelegate(driver)
        PluginEnum.TF_NOISE_SUPPRESSION -> NoiseSuppressionDelegate(driver)
        PluginEnum.VIDEO_TYPE -> VideoPluginDelegate(driver)
        else -> null
    }

    fun observe(listener: RoomEventListener?) {
        this.listener = listener
    }

    fun observeError(listener: StateListener?) {
        errorListener = listener
    }

    private fun <T> call(request: Flowable<T>, callback: RoomCallback?, done: (T) -> String?) {
        // No scheduler is set, so done and the callback run on the thread the request emits on.
        calls.add(request.subscribe({ callback?.onSuccess(done(it)) }, {
            errorListener?.onStateChanged(-1)
            // A numeric ApiException code is passed through ("403" gives 403); any other error, or
            // a non-numeric code, gives -1.
            callback?.onError((it as? com.elralix.net.exception.ApiException)?.code?.toIntOrNull() ?: -1, it.message)
        }))
    }

    /**
     * The stream config is stored as config, streamInfo and streamConfig, all the same object.
     * connectionInfo is set only with an IM config, and IConnection.getSessionId falls back to it.
     */
    private fun entered(info: RoomInfo): String? {
        val holder = GameInfoHolder()
        holder.roomId = info.roomId
        holder.imConfig = info.productConfig?.imConfig
        if (holder.imConfig != null) holder.connectionInfo = info.imRoomId
        holder.streamConfig = info.productConfig?.streamConfig
        holder.config = holder.streamConfig
        holder.streamInfo = holder.streamConfig
        // The data is placed in the driver before isActive is set and before any component loads.
        driver.provide(holder)
        driver.provide(UserData(UserSessionInfo.uid, UserSessionInfo.accId, null, null))
        driver.isActive = true
        // A room with neither config loads no component, but the room id is still returned.
        if (holder.imConfig != null) driver.loadComponent(ComponentType.IM)
        if (holder.streamConfig != null) driver.loadComponent(ComponentType.AUDIO)
        return info.roomId
    }

    /**
     * Null when the driver holds no GameInfoHolder, for example before entering; that null is
     * passed to RoomApi as is.
     */
    private fun roomId() = driver.acquire(GameInfoHolder::class.java)?.roomId

    override fun createRoom(name: String, type: SonaRoomProduct, password: String?, callback: RoomCallback?) =
        call(RoomApi.createRoom(name, type.name, password), callback) { entered(it) }

    override fun enterRoom(name: String, uid: String, password: String?, extras: MutableMap<Any?, Any?>?, callback: RoomCallback?) =
        call(RoomApi.enterRoom(name, uid, password, extras), callback) { entered(it) }

    override fun enterRoom(name: String, type: SonaRoomProduct, password: String?, extras: MutableMap<Any?, Any?>?, callback: RoomCallback?) =
        enterRoom(name, type.name, password, extras, callback)

    /**
     * The API's result is handed to the callback through toString.
     */
    override fun updateRoomPassword(name: String?, oldPassword: String?, newPassword: String?, callback: RoomCallback?) =
        call(RoomApi.updateRoomPassword(roomId(), oldPassword, newPassword), callback) { it.toString() }

    override fun leaveRoom(callback: RoomCallback?) = call(RoomApi.leaveRoom(roomId()), callback) { left(it) }

    /** The owner closes the room: the listener hears ROOM_CLOSE, then the room is left. */
    override fun closeRoom(name: String?, callback: RoomCallback?) = call(RoomApi.closeRoom(roomId()), callback) {
        // roomId() is read before left() releases the driver, so the event still carries the room
        // id.
        listener?.onRoomEvent(RoomEvent.ROOM_CLOSE, RoomIdentity(roomId(), UserSessionInfo.uid))
        left(it)
    }

    private fun left(result: Boolean): String {
        // Returns the API's boolean as "true" or "false"; the plugins are dropped whatever it was.
        driver.release()
        plugins.clear()
        return result.toString()
    }
}
