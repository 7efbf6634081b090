/*
 * Connects the room driver's game component to a single GameObserver, in both directions.
 * Lifecycle component messages become onGameEvent calls and business messages become onGameStatus
 * calls. Connection messages in the GAME group are turned into GameMessage objects and fed back to
 * the game component. Observer notifications and dispatched messages go through roomDriver.post,
 * and they are scheduled only while the game component is ready. The game-list fetch is a
 * subscription tracked with register/unregister, and its result is cached in the driver through
 * provide.
 */
package com.velvatra.sona.delegate

import app.plugin.GamePlugin
import app.plugin.Plugin
import app.plugin.PluginCallback
import app.plugin.config.AudioSettings
import app.share.subscriber.RoomApi
import app.share.subscriber.SafeSubscriber
import com.alibaba.fastjson.JSONObject
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.ResultCallback
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.connection.MessageGroupEnum
import com.velvatra.sona.component.connection.MessageItemEnum
import com.velvatra.sona.component.game.GameHost
import com.velvatra.sona.component.game.GameMessage
import com.velvatra.sona.component.game.GameMessageConverter
import com.velvatra.sona.data.entity.GameInfoHolder
import com.velvatra.sona.data.entity.GameInfoResponse
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.entity.IdMessage as GameBusinessBean
import com.velvatra.sona.plugin.entity.GameData
import com.velvatra.sona.plugin.entity.GameEvent
import com.velvatra.sona.plugin.entity.GameInfo
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.GameObserver

internal class GameDelegate(val roomDriver: RoomDriver)
    : BaseDelegate(), GameObserver, GamePlugin {
    /**
     * Holds one observer at a time; addObserver replaces it, and null clears it.
     */
    private var gameObserver: GameObserver? = null

    override fun addObserver(observer: GameObserver?) {
        gameObserver = observer
    }

    /**
     * A null config leaves the driver unchanged; a non-null one is handed to the driver before
     * this instance is returned for chaining.
     */
    override fun withConfig(config: AudioSettings?): Plugin<AudioSettings, GameObserver> {
        if (config != null) {
            roomDriver.provide(config)
        }
        return this
    }

    override fun onComponentMessage(message: ComponentMessage?, payload: Any?) {
        if (message == null) {
            return
        }
        when (message) {
            ComponentMessage.GAME_TEAM -> {
                onGameEvent(GameEvent.GAME_TEAM_ING, payload as GameData)
            }
            ComponentMessage.GAME_TEAM_END -> {
                onGameEvent(GameEvent.GAME_TEAM_END, payload as GameData)
            }
            ComponentMessage.GAME_START -> {
                onGameEvent(GameEvent.GAME_START, payload as GameData)
            }
            ComponentMessage.GAME_END -> {
                onGameEvent(GameEvent.GAME_END, payload as GameData)
            }
            ComponentMessage.GAME_RENDER_START -> {
                onGameEvent(GameEvent.GAME_RENDER_START, payload as GameData)
            }
            ComponentMessage.GAME_RENDER_END -> {
                onGameEvent(GameEvent.GAME_RENDER_END, payload as GameData)
            }
            ComponentMessage.GAME_BUSINESS -> {
                onGameStatus(payload as GameBusinessBean)
            }
            // A null payload is ignored, and so is any connection message whose group is not GAME.
            ComponentMessage.CONNECT_REV_MESSAGE -> {
                payload?.let {
                    val connectionMessage = it as ConnectionMessage
                    if (connectionMessage.group == MessageGroupEnum.GAME) {
                        when (connectionMessage.item) {
                            MessageItemEnum.GAME_ACCEPT_OR_REJECT_INVITE -> {
                                connectionMessage.content?.let { value ->
                                    try {
                                        // "type" 1 means the invite was accepted, 2 that it was rejected
                                        val type = JSONObject.parseObject(value)?.getIntValue("type")
                                        // Any type other than 1 or 2 dispatches nothing, and a
                                        // parse failure is printed and swallowed, so malformed
                                        // content never escapes this handler.
                                        if (type == 1) {
                                            dispatchGameMessage(GameMessage.Type.GAME_ACCEPT_INVITE, connectionMessage.content)
                                        } else if (type == 2) {
                                            dispatchGameMessage(GameMessage.Type.GAME_REJECT_INVITE, connectionMessage.content)
                                        }
                                    } catch (throwable: Throwable) {
                                        throwable.printStackTrace()
                                    }
                                }
                            }
                            else -> {
                                // Every other item goes through the converter, and items that map
                                // to GAMA_UNKNOWN are dropped silently.
                                val type = GameMessageConverter.convert(connectionMessage.item)
                                if (type != GameMessage.Type.GAMA_UNKNOWN) {
                                    dispatchGameMessage(type, connectionMessage.content)
                                }
                            }
                        }
                    }
                }
            }
            else -> {}
        }
    }

    override fun getPluginType(): PluginEnum {
        return PluginEnum.GAME
    }

    /**
     * The request key comes from the GameInfoHolder in the driver, or is null if none was
     * provided. On success, a non-null list is cached as a GameInfoResponse before the caller is
     * handed the list, which may be null. On failure the caller receives null. Both paths
     * unregister the subscriber so it is not retained.
     */
    override fun fetchGameList(games: (List<GameInfo>?) -> Unit) {
        val holder = roomDriver.acquire(GameInfoHolder::class.java)
        val disposable = RoomApi.getGameInfoList(holder?.key)
                .subscribeWith(object : SafeSubscriber<List<GameInfo>>() {
                    override fun onItem(item: List<GameInfo>?) {
                        item?.let {
                            roomDriver.provide(GameInfoResponse().apply { list = it.toMutableList() })
                        }
                        games.invoke(item)
                        unRegister(this)
                    }

                    override fun onFailure(e: Throwable) {
                        super.onFailure(e)
                        games.invoke(null)
                        unRegister(this)
                    }
                })
        // The disposable is registered so that the base delegate can track it until one of the
        // callbacks unregisters it.
        register(disposable)
    }

    /**
     * Whether a game is running is inferred only from the driver currently holding a GameData.
     */
    override fun isRunning(): Boolean {
        return roomDriver.acquire(GameData::class.java) != null
    }

    override fun startGame(gameId: String) {
        if (roomDriver.isComponentReady(ComponentType.GAME)) {
            roomDriver.getGameComponent()?.loadGame(gameId)
        }
    }

    /**
     * When the game component is not ready, the callback gets error 50001 immediately. Otherwise
     * the component reports the result through GameCallback.
     */
    override fun joinRoom(gameId: Int, callback: PluginCallback?) {
        if (roomDriver.isComponentReady(ComponentType.GAME)) {
            roomDriver.getGameComponent()?.handleEvent(gameId, GameCallback(callback))
        } else {
            callback?.onError(50001, "房间状态不对")
        }
    }

    override fun stopGame() {
        if (roomDriver.isComponentReady(ComponentType.GAME)) {
            roomDriver.getGameComponent()?.release()
        }
    }

    override fun setGameListener(gameRender: GameHost) {
        if (roomDriver.isComponentReady(ComponentType.GAME)) {
            roomDriver.getGameComponent()?.bindHost(gameRender)
        }
    }

    /**
     * Readiness is checked only when the message is posted. The posted runnable reads the observer
     * at run time, so it skips silently if the observer has been cleared by then.
     */
    override fun onGameEvent(gameEvent: GameEvent, gameData: GameData) {
        if (roomDriver.isComponentReady(ComponentType.GAME)) {
            roomDriver.post(Runnable {
                gameObserver?.onGameEvent(gameEvent, gameData)
            })
        }
    }

    override fun onGameStatus(business: GameBusinessBean) {
        if (roomDriver.isComponentReady(ComponentType.GAME)) {
            roomDriver.post(Runnable {
                gameObserver?.onGameStatus(business)
            })
        }
    }

    /**
     * Readiness is checked twice, before posting and again when the runnable runs, because the
     * game component may stop being ready between the two.
     */
    private fun dispatchGameMessage(type: GameMessage.Type, message: String?) {
        if (roomDriver.isComponentReady(ComponentType.GAME)) {
            roomDriver.post(Runnable {
                if (roomDriver.isComponentReady(ComponentType.GAME)) {
                    roomDriver.getGameComponent()?.handleMessage(GameMessage(type, message))
                }
            })
        }
    }

    /**
     * Adapts the component's ResultCallback to the plugin's PluginCallback; with a null callback,
     * both outcomes are no-ops.
     */
    class GameCallback(private val callback: PluginCallback?) : ResultCallback {
        override fun onFailure(code: Int, message: String?) {
            callback?.onError(code, message)
        }

        override fun onSuccess() {
            callback?.onSuccess()

        }
    }
}
