package app.plugin

import com.velvatra.sona.component.game.GameHost
import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.entity.GameInfo
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.GameObserver
import app.plugin.config.AudioSettings

/**
 * 描述： Game 房间相关
 */
@SonaPluginAnnotation(PluginEnum.GAME)
interface GamePlugin : Plugin<AudioSettings, GameObserver> {
    /**
     * @brief 设置游戏侧监听
     *
     * @param [l] 游戏信息监听接口
     */
    fun setGameListener(l: GameHost)

    /**
     * @brief 获取游戏列表
     *
     * @param [call] 结果回调
     */
    fun fetchGameList(call: (List<GameInfo>?) -> Unit)

    /**
     * @brief 开始游戏
     * @param [gameId] 游戏 id
     */
    fun startGame(gameId: String)

    /**
     * @brief 停止游戏
     */
    fun stopGame()

    /**
     * @brief 加入游戏房间
     *
     * @param [roomId] 房间 id
     * @param [cb] 结果回调
     */
    fun joinRoom(roomId: Int, cb: PluginCallback?)

    /**
     * @brief 游戏是否正在运行
     *
     * @return true 运行中 false 停止中
     */
    fun isRunning(): Boolean
}
