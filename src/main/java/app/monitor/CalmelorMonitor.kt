/*
 * Collects page lifecycle, app launch, custom and error events, queues them for upload through a
 * data center, and builds the request headers and payload metadata that uploads carry. Page start
 * and end calls are paired through eventMap: a START creates and stores a MonitorEvent under a key
 * built from owner, type and name, and the matching END makes a sub-event from it and removes it.
 * Every submission path ends in addTask, which drops events once disabled is set, and
 * reportColdStart is where that flag is refreshed from remote config.
 */
package app.monitor

import android.app.Activity
import android.os.Build
import com.bx.calmelor.LocalMonitorEvent
import com.bx.calmelor.MonitorEvent
import com.bx.calmelor.MonitorSubEvent
import com.bx.calmelor.MonitorSubType
import com.bx.calmelor.MonitorType
import com.bx.calmelor.CalmelorMonitor as CalmelorConfig
import com.bx.calmelor.CalmelorLifecycle
import com.bx.calmelor.CalmelorLogger
import com.bx.calmelor.CalmelorUploadData
import com.bx.calmelor.storage.DataUploadRunnable
import com.bx.calmelor.storage.CalmelorDataCenter
import com.calmelor.upload.TempMonitorData
import com.calmelor.upload.MonitorUploader as Uploader
import com.calmelor.upload.HttpMonitorUploader as UploaderImpl
import com.bx.calmelor.util.NetworkUtil
import com.google.gson.GsonBuilder
import com.velvatra.accountservice.AccountService
import com.velvatra.environment.EnvironmentService
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import org.json.JSONObject
import java.net.URLEncoder
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

object CalmelorMonitor : BaseMonitor() {

  /**
   * Only fields marked with the Expose annotation are serialized.
   */
  val gson by lazy {
    GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
  }

  /**
   * Connect, write and read time out after 10 seconds each, and only HTTP/1.1 is negotiated.
   */
  val okHttpClient by lazy {
    OkHttpClient.Builder()
      .connectTimeout(10, TimeUnit.SECONDS)
      .writeTimeout(10, TimeUnit.SECONDS)
      .readTimeout(10, TimeUnit.SECONDS)
      .protocols(listOf(Protocol.HTTP_1_1))
      .build()
  }

  val mediaType by lazy {
    MediaType.parse("application/octet-stream;charset=utf-8")
  }

  // Started events, keyed by owner + monitor type + type name
  private val eventMap by lazy {
    ConcurrentHashMap<String, MonitorEvent>()
  }

  private val uploaderImpl by lazy { UploaderImpl() }

  override val uploader: Uploader
    get() = uploaderImpl

  override fun onActivityStart(activity: Activity) {
    // Pages without the CalmelorLifecycle annotation are not tracked.
    if (disabled) return
    // Only classes carrying the annotation are tracked; its pageName becomes the type name, so
    // this START pairs with the END from onActivityEnd for the same activity instance.
    val lifecycle = activity.javaClass.getAnnotation(CalmelorLifecycle::class.java)
    if (lifecycle != null) {
      addEvent(activity, MonitorType.LIFECYCLE, lifecycle.pageName, MonitorSubType.START, "LoadStart", false, null)
    }
  }

  override fun onActivityEnd(activity: Activity, cost: Long) {
    if (disabled) return
    val lifecycle = activity.javaClass.getAnnotation(CalmelorLifecycle::class.java)
    if (lifecycle != null) {
      // cost is passed to the sub-event as background time; the matching START must already be
      // stored, otherwise this END is logged and ignored.
      addEventBackgroundCost(activity, MonitorType.LIFECYCLE, lifecycle.pageName, MonitorSubType.END, "LoadEnd", false, cost, null)
    }
  }

  override fun reportColdStart(totalTime: Long, backgroundCost: Long) {
    // super refreshes disabled from remote config, so the check below sees the current value.
    super.reportColdStart(totalTime, backgroundCost)
    if (disabled) return

    val event: LocalMonitorEvent
    // Time spent in background sends a CUSTOM "AppColdLaunchFromBG" event with the adjusted
    // duration and the background cost in ext; otherwise an APPLAUNCH "AppColdLaunch" event with
    // the full time. Example: 3000 total and 1200 background give a duration of 1800 and
    // AtBackgroundCost "1200".
    if (backgroundCost > 0) {
      val ext = HashMap<String, String>()
      ext["AtBackgroundCost"] = backgroundCost.toString()
      val subEvent = MonitorSubEvent(MonitorSubType.END, "End", totalTime - backgroundCost, System.currentTimeMillis(), ext = ext)
      event = LocalMonitorEvent(MonitorType.CUSTOM.toString(), "AppColdLaunchFromBG", subEvent)
    } else {
      val subEvent = MonitorSubEvent(MonitorSubType.END, "End", totalTime, System.currentTimeMillis())
      event = LocalMonitorEvent(MonitorType.APPLAUNCH.toString(), "AppColdLaunch", subEvent)
    }
    addTask(event, false)
  }

  override fun reportHotStart(time: Long) {
    super.reportHotStart(time)
    // A hot start is only logged by super; no event is queued.
    if (disabled) return
  }

  override fun addTask(event: LocalMonitorEvent, flushAll: Boolean, forceFlush: Boolean) {
    if (disabled) return
    // Wraps the event in a runnable for the data center; flushAll and forceFlush are handed
    // through unchanged.
    CalmelorDataCenter.INSTANCE.addTask(DataUploadRunnable(event, flushAll, forceFlush))
  }

  override fun addEvent(any: Any, monitorType: MonitorType, typeName: String, monitorSubType: MonitorSubType, subTypeName: String, flushAll: Boolean, ext: Map<String, String>?) {
    super.addEvent(any, monitorType, typeName, monitorSubType, subTypeName, flushAll, ext)
    // Delegates with a background cost of 0.
    addEventBackgroundCost(any, monitorType, typeName, monitorSubType, subTypeName, flushAll, 0, ext)
  }

  fun removeStartedEvent(any: Any, monitorType: MonitorType, typeName: String) {
    // Uses the same key scheme as addEventBackgroundCost; drops a pending START without queuing
    // any END.
    val key = any.toString() + monitorType.name + typeName
    if (eventMap.containsKey(key)) {
      eventMap.remove(key)
    }
  }

  override fun addEventBackgroundCost(any: Any, monitorType: MonitorType, typeName: String, monitorSubType: MonitorSubType, subTypeName: String, flushAll: Boolean, cost: Long, ext: Map<String, String>?) {
    super.addEventBackgroundCost(any, monitorType, typeName, monitorSubType, subTypeName, flushAll, cost, ext)
    if (disabled) return

    // The owner's toString joined with the type name and the name, so owners whose toString
    // differs keep separate pending events for the same page.
    val key = any.toString() + monitorType.name + typeName

    var event: MonitorEvent? = eventMap[key]
    if (event == null) {
      // Only a START may create a new event; an END or any other sub-type with no stored event is
      // rejected below.
      if (monitorSubType == MonitorSubType.START) {
        event = MonitorEvent(monitorType, typeName)
      }
    }

    if (event == null) {
      CalmelorLogger.logError("Event", key + " not exist!!! " + key + " Ignore!!!")
      return
    }

    // If createEvent returns null nothing is queued and the map is left unchanged.
    val subEvent = event.createEvent(monitorSubType, subTypeName, ext, cost)
    if (subEvent != null) {
      addTask(subEvent, flushAll)
      // END clears the pair and START stores the event, replacing any earlier one under the same
      // key; other sub-types leave the map as it is.
      if (monitorSubType == MonitorSubType.END) {
        eventMap.remove(key)
      } else if (monitorSubType == MonitorSubType.START) {
        eventMap[key] = event
      }
    }
  }

  override fun addEndEvent(scene: String, event: String, timeInterval: Long, ext: Map<String, String>?) {
    if (disabled) return
    // A custom end event with a caller-supplied duration, queued under the CUSTOM type with scene
    // as its name.
    val subEvent = MonitorSubEvent(MonitorSubType.END, event, timeInterval, System.currentTimeMillis(), ext = ext)
    addTask(LocalMonitorEvent(MonitorType.CUSTOM.toString(), scene, subEvent), false)
  }

  override fun addErrorEvent(level: String, scene: String, event: String, reason: String, content: String?, ext: Map<String, String>?) {
    if (disabled) return
    // No duration is passed, so the sub-event's default applies; level, reason and content carry
    // the error details.
    val subEvent = MonitorSubEvent(MonitorSubType.END, event, timestamp = System.currentTimeMillis(), level = level, reason = reason, content = content, ext = ext)
    addTask(LocalMonitorEvent(MonitorType.CUSTOM.toString(), scene, subEvent), false)
  }

  private val appVersion: String
    get() {
      val service = EnvironmentService.getInstance()
      return service.versionName
    }

  private val networkTypeCode: String
    get() {
      // Maps the utility's network code to the upload's code: 1 gives "2", 2 gives "3", 3 gives
      // "4", 10 gives "1", anything else "5".
      return when (NetworkUtil.getNetworkType(CalmelorConfig.applicationContext)) {
        1 -> "2"
        2 -> "3"
        3 -> "4"
        10 -> "1"
        else -> "5"
      }
    }

  private val accountService: AccountService?
    get() {
      var accountService: AccountService? = null
      // A failure here is logged and turns into null, so header and payload building go on with
      // empty account fields.
      try {
        accountService = AccountService.getInstance()
      } catch (e: Throwable) {
        e.printStackTrace()
        CalmelorLogger.logError("AccountService", "AccountService.getInstance() catch " + e.localizedMessage, e)
      }

      return accountService
    }

  private fun getAccountField(key: String): String {
    val accountService = accountService
    // A missing service, missing account info or missing key all give "".
    val accountInfo = accountService?.getService(JSONObject::class.java)
    var accountInfoValue = ""
    if (accountInfo != null) {
      accountInfoValue = accountInfo.optString(key, "") ?: ""
    }
    return accountInfoValue!!
  }

  private val networkTypeName: String
    get() {
      // Same codes as networkTypeCode but returned as names; any unmatched code gives "UNKNOWN".
      when (NetworkUtil.getNetworkType(CalmelorConfig.applicationContext)) {
        1 -> return "2G"
        2 -> return "3G"
        3 -> return "4G"
        10 -> return "wifi"
      }
      return "UNKNOWN"
    }

  fun addHeaders(requestBuilder: Request.Builder): Request.Builder {
    requestBuilder.addHeader("platform", "Android")
    requestBuilder.addHeader("uid", getAccountField("uid"))
    val service = EnvironmentService.getInstance()
    requestBuilder.addHeader("deviceId", service.deviceId)
    // A fresh random id for each request, with hyphens removed to leave 32 hex characters.
    requestBuilder.addHeader("uuid", UUID.randomUUID().toString().replace("-", ""))
    requestBuilder.addHeader("appId", CalmelorConfig.calmelorSource)
    requestBuilder.addHeader("appVersion", appVersion)
    requestBuilder.addHeader("platformVersion", Build.VERSION.SDK_INT.toString())
    // Brand, model and operator are URL-encoded as UTF-8, which keeps non-ASCII text out of raw
    // header values.
    requestBuilder.addHeader("deviceBrand", URLEncoder.encode(Build.BRAND, "UTF-8"))
    requestBuilder.addHeader("deviceModel", URLEncoder.encode(Build.MODEL, "UTF-8"))
    requestBuilder.addHeader("networkType", networkTypeName)
    requestBuilder.addHeader("yppNo", getAccountField("yppNo"))
    requestBuilder.addHeader("operator", URLEncoder.encode(NetworkUtil.getOperatorName(CalmelorConfig.applicationContext), "UTF-8"))
    return requestBuilder
  }

  fun buildUploadData(monitorDataList: List<TempMonitorData>): CalmelorUploadData {
    // Wraps the collected records with source, app version, numeric network code and uid.
    return CalmelorUploadData(monitorDataList, CalmelorConfig.calmelorSource, appVersion, networkTypeCode, uid = getAccountField("uid"))
  }
}
