package com.velvatra.sona.driver

import android.os.Handler
import android.os.Looper
import com.velvatra.sona.component.BaseComponent
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.AudioComponent
import com.velvatra.sona.component.audio.GameAudioComponent
import com.velvatra.sona.component.connection.IConnection
import com.velvatra.pattern.Observable2
import com.velvatra.pattern.ValueMapper
import com.velvatra.sona.component.game.GameComponent
import com.velvatra.sona.component.videochat.VideoChatComponent
import com.velvatra.sona.delegate.BaseDelegate
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One entered room: holds its data by class (GameInfoHolder, UserData, plugin configs), loads its
 * components through ComponentFactory and hands every component message to the room's delegates.
 */
class RoomDriver : MessageDispatcher, ComponentProvider {
    private val store = ConcurrentHashMap<Class<*>, Any>()
    private val components = ConcurrentHashMap<ComponentType, BaseComponent>()
    private val handler = Handler(Looper.getMainLooper())
    val delegates = CopyOnWriteArrayList<BaseDelegate>()
    var isActive = false
    val dataStore: ComponentProvider get() = this
    val services: ComponentProvider get() = this

    override fun <T> acquire(type: Class<T>): T? = type.cast(store[type])

    override fun provide(data: Any) {
        store[data.javaClass] = data
    }

    override fun remove(type: Class<*>) {
        store.remove(type)
    }

    fun post(task: Runnable) {
        handler.post(task)
    }

    /** Builds, assembles and keeps the component of this type, once; null when its factory makes none. */
    fun loadComponent(type: ComponentType): BaseComponent? = components[type]
        ?: ComponentFactory.of(type)?.create(this)?.also {
            components[type] = it
            it.assembling()
        }

    fun unloadComponent(type: ComponentType) {
        components.remove(type)?.unAssembling()
    }

    fun start(type: ComponentType) {
        loadComponent(type)
    }

    fun stop(type: ComponentType) = unloadComponent(type)

    fun isStarted(type: ComponentType) = components.containsKey(type)

    fun hasComponent(type: ComponentType) = components.containsKey(type)

    fun isComponentReady(type: ComponentType) = components.containsKey(type)

    fun getGameComponent() = components[ComponentType.GAME] as? GameComponent

    /** The room's video component (a player for the audience, else the publishing one). */
    val currentComponent: BaseComponent? get() = components[ComponentType.VIDEO]

    fun initComponent(type: ComponentType) = loadComponent(type)

    fun releaseComponent(type: ComponentType) = unloadComponent(type)

    /** The room's IM channel. */
    fun getConnection() = components[ComponentType.IM] as? IConnection

    /** The room data of this class, to be replaced by a mapped value. */
    override fun <T> observe(type: Class<T>): Observable2<T> = Observed(type)

    inner class Observed<T>(private val type: Class<T>) : Observable2<T> {
        @Suppress("UNCHECKED_CAST")
        override fun update(mapper: ValueMapper<T, T>) {
            mapper.map(acquire(type) as T)?.let { provide(it) }
        }

        override fun map(mapper: ValueMapper<T, T?>) {
            @Suppress("UNCHECKED_CAST")
            mapper.map(acquire(type) as T)?.let { provide(it) }
        }
    }

    fun getAudioComponent() = components[ComponentType.AUDIO] as? AudioComponent

    fun gameAudioComponent() = components[ComponentType.GAME_AUDIO] as? GameAudioComponent

    fun videoChatComponent() = components[ComponentType.VIDEO_CHAT] as? VideoChatComponent

    fun setGameAudioComponent(component: GameAudioComponent?) {
        if (component == null) components.remove(ComponentType.GAME_AUDIO) else components[ComponentType.GAME_AUDIO] = component
    }

    override fun dispatchMessage(msgType: ComponentMessage, message: Any?) {
        delegates.forEach { it.onComponentMessage(msgType, message) }
    }

    /** Unloads every component and releases the delegates; the room is then inactive. */
    fun release() {
        isActive = false
        components.keys.forEach { unloadComponent(it) }
        delegates.forEach { it.release() }
        delegates.clear()
        store.clear()
    }
}
