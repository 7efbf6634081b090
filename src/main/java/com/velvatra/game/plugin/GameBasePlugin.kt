/*
 * Watches game loading with a timeout and answers the page's config request. A start event stores
 * reason and gameId, passes gameId to GameStatReporter and posts the error Runnable on h5Context
 * after maximumCountdown seconds. An end event removes that Runnable, so the timeout report fires
 * only if end does not arrive in time. The Runnable reads reason when it runs, so a later start
 * event changes the reported reason. The config event replies with bridge, app, device,
 * download-manager and account values in one JSON object.
 */
package com.velvatra.game.plugin

import android.os.Build
import com.alibaba.fastjson.JSONObject
import com.velvatra.accountservice.AccountService
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.H5Container as H5Manager
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.util.AppInfoUtil
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData
import app.gamereport.GameStatReporter

class GameBasePlugin : BasePlugin() {

  private val ACTION_GAME_START_LOADING: String = "game_starts_loading"
  private val ACTION_GAME_END_LOADING: String = "game_end_loading"
  private val ACTION_GAME_GET_CONFIG: String = "game_getGameConfig"

  private var maximumCountdown = 20

  private var reason: String = ""
  private var gameId: String = ""
  private val error = Runnable {
    GameStatReporter.getInstance().report("YPPGAME", "gameLoadTimeout", "游戏加载超时", "reason:$reason")
  }

  override fun onPrepare(h5EventFilter: EventSubscriptions?) {
    h5EventFilter?.add(ACTION_GAME_END_LOADING)
    h5EventFilter?.add(ACTION_GAME_START_LOADING)
    h5EventFilter?.add(ACTION_GAME_GET_CONFIG)
  }

  override fun handleEvent(bridgeContext: RenbeTorContext?, event: H5Event?) {
    when (event?.action) {
      ACTION_GAME_END_LOADING -> {
        h5Context.removeCallbacks(error)
      }
      ACTION_GAME_START_LOADING -> {
        // Seconds become milliseconds below; for example, 15 gives 15000 ms. getIntValue reads a
        // missing key as 0, so the default of 20 applies only when params is null.
        maximumCountdown = event?.params?.getIntValue("maximumCountdown") ?: 20
        reason = event?.params?.getString("reason") ?: ""
        gameId = event?.params?.getString("gameId") ?: ""
        GameStatReporter.getInstance().gameId = gameId
        h5Context.postDelayed(error, (maximumCountdown * 1000).toLong())
      }
      ACTION_GAME_GET_CONFIG -> {
        val config = JSONObject()
        // 桥版本
        config["gameBridgeVersion"] = 10
        config["gameType"] = 1
        config["platform"] = 2
        config["appVersion"] = AppInfoUtil.getVersionName()
        config["deviceId"] = H5Manager.getDownloadManager()?.getDeviceId()
        config["accessToken"] = H5Manager.getDownloadManager()?.getAccessToken()
        config["networkType"] = H5Manager.getDownloadManager()?.getNetworkType()
        config["systemVersion"] = Build.VERSION.RELEASE
        config["bundleId"] = H5Manager.getDownloadManager()?.getBundleId()
        config["machine"] = Build.MODEL
        config["channel"] = H5Manager.getDownloadManager()?.getChannel()
        config["yppenv"] = H5Manager.getDownloadManager()?.getYppenv()
        // uid keeps its empty default unless AccountService returns a JSON object, in which case
        // that object's uid value is used as is.
        var uid: Any = ""
        val jsonObject: org.json.JSONObject? = AccountService.getInstance().getService(org.json.JSONObject::class.java)
        if(jsonObject != null){
          uid = jsonObject.get("uid") ?:"";
        }
        config["uid"] = uid;
        // Answers the same event with status 0, an empty message and the config object.
        bridgeContext?.respondWithData(event, ResponseData(0, "", config))
      }
    }
  }
}
