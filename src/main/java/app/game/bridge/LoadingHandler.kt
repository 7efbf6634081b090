/*
 * Handles the game's loading lifecycle and its startup configuration request. A start-loading
 * event records the countdown, reason and game id, then schedules a timeout task on the game
 * activity. An end-loading event closes the loading view after a short delay. The config request
 * replies with one JSON object that combines account, device, screen and remote configuration
 * data. The countdown, reason and game id fields are shared between the start event and the
 * timeout task, which reads the reason when it runs.
 */
package app.game.bridge

import androidx.fragment.app.FragmentActivity
import app.ralvoza.BaseCocosEventHandler
import app.ralvoza.RalvoZaContext
import app.ralvoza.CocosContext
import app.ralvoza.EventKeys
import app.gamereport.GameStatReporter
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.configservice.ConfigService
import com.velvatra.game.CocosEvent
import app.util4.DeviceInfo
import com.velvatra.game.render.YppGameCocosActivity
import com.velvatra.game.reward.util.DensityUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoadingHandler : BaseCocosEventHandler() {
    companion object {
        const val ACTION_LOADING_START = "game_starts_loading"
        const val ACTION_LOADING_END = "game_end_loading"
        const val ACTION_GET_GAME_CONFIG = "game_getGameConfig"
    }

    override fun handleEvent(activity: FragmentActivity?, event: CocosEvent?) {
        when (event?.action) {
            ACTION_LOADING_END -> {
                // The end step runs only when the activity is a YppGameCocosActivity; for any
                // other activity this event does nothing.
                if (activity is YppGameCocosActivity) {
                    GlobalScope.launch(Dispatchers.IO) {
                        delay(600)
                        activity.endLoading()
                    }
                }
            }
            ACTION_GET_GAME_CONFIG -> {
                val data = JSONObject()
                data["gameBridgeVersion"] = 10 // 这个是双方的版本
                data["gameType"] = 2
                data["platform"] = 2
                val account = CocosContext.getAccountModule()
                data["uid"] = account.getUserId()
                val gameConfigKey = event.getParams()?.getString("gameConfigKey")
                // The key comes from the event params, and a missing config entry falls back to
                // the empty default before parsing.
                val gameConfig = ConfigService.getInstance().getString(gameConfigKey, "")
                val gameCfg = JSONObject.parseObject(gameConfig)
                val customConfig = JSONObject()
                customConfig["gameConfig"] = gameCfg
                // Context params are merged after gameConfig, so a context param with that same
                // key replaces the parsed config.
                customConfig.putAll(RalvoZaContext.getInstance().params)
                data["customConfig"] = customConfig
                data["appVersion"] = DeviceInfo.getVersionName()
                data["deviceId"] = CocosContext.getAccountModule()?.getDeviceId()
                data["accessToken"] = CocosContext.getAccountModule()?.getAccessToken()
                data["networkType"] = CocosContext.getAccountModule()?.getNetworkType()
                data["systemVersion"] = android.os.Build.VERSION.RELEASE
                data["bundleId"] = CocosContext.getAccountModule()?.getPackageName()
                data["machine"] = android.os.Build.MODEL
                data["channel"] = CocosContext.getAccountModule()?.getChannel()
                data["yppenv"] = CocosContext.getAccountModule()?.getDebugLevel()

                // All four sizes are converted from pixels to dp, so the safe area below is also
                // in dp.
                val navbarHeight = DensityUtils.px2dp(activity, DensityUtils.getNavigationBarHeight(activity))
                val statusbarHeight = DensityUtils.px2dp(activity, DensityUtils.getStatusBarHeight(activity))
                val screenHeight = DensityUtils.px2dp(activity, DensityUtils.getScreenHeight(activity))
                val screenWidth = DensityUtils.px2dp(activity, DensityUtils.getScreenWidth(activity))
                data["statusbarHeight"] = statusbarHeight
                data["navbarHeight"] = navbarHeight
                data["screenHeight"] = screenHeight
                data["screenWidth"] = screenWidth

                val safeAreaCfg = JSONObject()
                safeAreaCfg["left"] = 0
                safeAreaCfg["right"] = screenWidth
                safeAreaCfg["top"] = statusbarHeight
                // The bottom edge is the screen height minus the navigation bar: a 780 dp screen
                // with a 48 dp bar gives 732, while the top starts below the status bar, for
                // example at 24.
                safeAreaCfg["bottom"] = screenHeight - navbarHeight
                safeAreaCfg["width"] = screenWidth
                safeAreaCfg["height"] = screenHeight
                data["safeArea"] = safeAreaCfg


                RalvoZaContext.getInstance()
                    .replyData(event, ResponseData(0, "", data))
            }
            ACTION_LOADING_START -> {
                // The 20-second default applies only when the event has no params; if params exist
                // but lack the key, getIntValue returns 0.
                countdownSeconds = event.getParams()?.getIntValue("maximumCountdown") ?: 20
                reason = event.getParams()?.getString("reason") ?: ""
                gameId = event.getParams()?.getString("gameId") ?: ""
                // The game id is handed to the stat reporter before the activity check, so it is
                // recorded even when no timeout is scheduled.
                GameStatReporter.getInstance().gameId = gameId
                if (activity !is YppGameCocosActivity) {
                    return
                }
                // Seconds are turned into a Long millisecond delay; for example, 20 becomes 20000
                // ms.
                activity.postRunnableDelayed(timeoutTask, countdownSeconds * 1_000L)  // 等待时长
            }
        }
    }

    private var countdownSeconds = 20  // start_loading 时这里获得值是秒
    private var reason = ""
    private var gameId = ""

    /**
     * One Runnable instance is reused for every post, and it reports a pull-stream failure with
     * whatever reason the most recent start event stored.
     */
    private val timeoutTask = Runnable {
        GameStatReporter.getInstance().report(
            "YPPGAME_AUDIO",
            "pullStream",
            "推流失败",
            "reason:$reason"
        )
    }

    override fun registerEvents(cocosEventFilter: EventKeys?) {
        cocosEventFilter?.addKey(ACTION_LOADING_END)
        cocosEventFilter?.addKey(ACTION_LOADING_START)
        cocosEventFilter?.addKey(ACTION_GET_GAME_CONFIG)
    }
}
