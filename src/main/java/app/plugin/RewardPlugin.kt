package app.plugin

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.entity.RewardResponse
import com.velvatra.sona.plugin.observer.MessageObserver2
import app.plugin.config.GameSettings

/**
 * 送礼功能组件
 */
@SonaPluginAnnotation(PluginEnum.REWARD)
interface RewardPlugin : Plugin<GameSettings, MessageObserver2> {
    /**
     * 发送礼物
     * @param[callback] 结果回调
     */
    fun sendReward(
        par: String,
        ida: Int,
        number: Int,
        roomId: List<String>,
        silent: Boolean,
        remark: String,
        callback: (Int, RewardResponse?) -> Unit
    )
}
