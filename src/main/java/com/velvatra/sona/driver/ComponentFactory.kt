package com.velvatra.sona.driver

import com.velvatra.sona.component.BaseComponent

/** The factory (in app.component) the room driver builds each kind of component with; null when it is not built. */
object ComponentFactory {
    fun interface Provider {
        fun create(driver: RoomDriver): BaseComponent?
    }

    private val names = mapOf(
        ComponentType.AUDIO to "AudioComponentFactory", ComponentType.IM to "ConnectionFactory",
        ComponentType.GAME to "GameComponentFactory", ComponentType.GAME_AUDIO to "GameAudioComponentFactory",
        ComponentType.VIDEO to "VideoComponentFactory", ComponentType.VIDEO_CHAT to "VideoChatComponentFactory"
    )

    @JvmStatic
    fun of(type: ComponentType): Provider? = try {
        Class.forName("app.component." + names[type]).getDeclaredConstructor().newInstance() as Provider
    } catch (e: ReflectiveOperationException) {
        null
    }
}
