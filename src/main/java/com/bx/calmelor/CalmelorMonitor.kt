package com.bx.calmelor

import android.app.Application
import com.bx.calmelor.storage.KeyValueStore
import com.bx.calmelor.storage.CalmelorPreferenceStore
import com.velvatra.environment.EnvironmentService
import app.lifecycle.AppLifecycleManager
import monitor.SorakaLoggerImpl
import config.StartupConfig
import app.startup.tracer.ColdStartTracer
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

/**
 * Entry point for all Calmelor logging; calmelorSource and applicationContext stay uninitialized until
 * initCalmelor or initLegacy runs, so reading them earlier throws.
 */
object CalmelorMonitor {

    lateinit var calmelorSource: String
        private set
    lateinit var applicationContext: Application
        private set

    /** The forms Java callers use: `instance`, `getApplication()` and the *WithTag/Brief/Duration calls below. */
    @JvmField val instance = this
    val application: Application get() = applicationContext

    internal var userId: String? = null
    internal var storage: KeyValueStore = CalmelorPreferenceStore
        set(saver) {
            field = saver
        }

    const val CALMELOR_NAME: String = "Calmelor" // 埋点名称，勿动

    const val COLD_LAUNCH: String = "AppColdLaunch" //用户首次冷启动
    const val COLD_LAUNCH_RESTED: String = "AppColdLaunchRested" //用户当天无冷启动
    const val COLD_LAUNCH_PULLED: String = "AppColdLaunchPulled" //用户当天有冷启动，但是没打开app，而是从锁屏打开app唤醒冷启动
    const val COLD_LAUNCH_FROM_BG: String = "AppColdLaunchFromBG" //用户当天有冷启动，从后台打开app唤醒冷启动

    private val activitiesList = mutableListOf<String>()

    /**
     * 初始化 calmelor
     *
     * @param applicationContext 上下文 {@link Application}
     * @param calmelorSource       归属 {@link CalmelorType.SourceType}
     * @deprecated 不推荐使用，请调用 [initCalmelor]
     */
    @Deprecated("use initCalmelor(Application, String)")
    @JvmStatic
    fun initLegacy(applicationContext: Application, @CalmelorType.SourceType calmelorSource: String) {
        setup(
            application = applicationContext,
            source = calmelorSource,
        )
    }

    /**
     * 初始化 calmelor
     *
     * @param applicationContext 上下文 {@link Application}
     * @param calmelorSource       归属 {@link CalmelorType.SourceType}
     */
    @JvmStatic
    fun initCalmelor(applicationContext: Application, calmelorSource: String) {
        setup(
            application = applicationContext,
            source = calmelorSource,
        )
    }

    /**
     * Both init paths end here; calling it twice registers a second background listener and a
     * second component callback, so each flush trigger then fires twice.
     */
    private fun setup(
        application: Application,
        source: String,
    ) {
        // Fields are assigned before the listeners are registered, so a callback arriving during
        // registration already sees the context and source.
        this.applicationContext = application
        this.calmelorSource = source
        //兜底方案，防止app在后台时数据一直不上传
        AppLifecycleManager.getInstance().addBackgroundListener(AppStatusProxy())
        application.registerComponentCallbacks(ComponentCallbacksProxy())
        //注册冷启动追踪
        ColdStartTracer(
            StartupConfig.Builder().setEnabled(true).build()
        ).activate()
    }

    /**
     * 日志记录采样频度，默认采样频度为30
     */
    var sampleFrequency: Int = 30

    /**
     * 获取日志记录采样频度
     */
    fun getSampleInterval(): Int {
        return sampleFrequency
    }

    /**
     * 设置日志记录采样频度，默认采样频度为30，小于0的值会被忽略
     * 如果需要立即上传，你应该在埋点之后立即执行 [flushAllEvents] 方法来实现立即上传您埋点的事件
     */
    fun setSampleInterval(interval: Int) {
        // Zero is accepted; only negative values are dropped, leaving the previous frequency in
        // place.
        if (interval >= 0) {
            sampleFrequency = interval
        }
    }


    /**
     * 白名单页面列表
     */
    @JvmStatic
    fun getActivities(): MutableList<String> {
        return activitiesList
    }

    /**
     * 设置白名单页面列表
     */
    @JvmStatic
    fun setActivities(activities: MutableList<String>) {
        // Clears before copying, so passing getActivities() itself would empty it first and leave
        // the whitelist empty.
        this.activitiesList.clear()
        this.activitiesList.addAll(activities)
    }


    /**
     * 自定义日志输出
     */
    @JvmStatic
    fun setLogger(logger: Logger) {
        CalmelorLogger.setLogger(logger)
    }

    /**
     * 自定义事件名称和自定义事件类型的事件
     *
     * @param any            调用方实例
     * @param monitorType    事件类型
     * @param typeName       当前事件名称
     * @param monitorSubType 事件所属子类型
     * @param subTypeName    埋点事件描述内容
     * @param encode         是否需要对埋点事件描述内容做编码
     * @param tags           箭头标注
     */
    @JvmOverloads
    @Synchronized
    fun logMonitorFull(
        any: Any,
        monitorType: MonitorType,
        typeName: String,
        monitorSubType: MonitorSubType,
        subTypeName: String,
        encode: Boolean = false,
        tags: MutableMap<String, String>? = null
    ) {
        SorakaLoggerImpl.logMonitorFull(any, monitorType, typeName, monitorSubType, subTypeName, encode, tags)
    }

    /**
     * 自定义事件名称和自定义事件类型的事件
     *
     * @param any         调用方实例
     * @param monitorType 事件类型
     * @param typeName    当前事件名称
     */
    @Synchronized
    fun logMonitorTyped(
        any: Any,
        monitorType: MonitorType,
        typeName: String
    ) {
        SorakaLoggerImpl.logMonitorTyped(any, monitorType, typeName)
    }

    /**
     * 打点一个事件名称为 [scene] 的计时器
     *
     * @param scene 事件名称
     * @param event 子事件名称
     * @param duration 计时时长
     * @param customTags 事件需要附加的信息
     */
    @JvmOverloads
    @Synchronized
    fun logTimedEvent(
        scene: String, event: String, duration: Long,
        customTags: MutableMap<String, String>? = null
    ) {
        SorakaLoggerImpl.logTimedEvent(
            scene, event,
            duration,
            customTags
        )
    }

    /**
     * 打点一条Info日志
     *
     * @param scene 事件名称
     * @param event 子事件名称
     * @param reason 日志内容
     * @param extra  附加内容
     * @param customTags 事件需要附加的信息
     */
    @JvmOverloads
    @Synchronized
    fun logInfo(
        scene: String, event: String,
        reason: String, extra: String? = null,
        customTags: MutableMap<String, String>? = null
    ) {
        SorakaLoggerImpl.log("I", scene, event, reason, extra, customTags)
    }

    /**
     * 打点一条Warning日志
     *
     * @param scene 事件名称
     * @param event 子事件名称
     * @param reason 日志内容
     * @param extra  附加内容
     * @param customTags 事件需要附加的信息
     */
    @JvmOverloads
    @Synchronized
    fun logWarning(
        scene: String, event: String,
        reason: String, extra: String? = null,
        customTags: MutableMap<String, String>? = null
    ) {
        SorakaLoggerImpl.log("W", scene, event, reason, extra, customTags)
    }

    /**
     * 打点一条Error日志
     *
     * @param scene 事件名称
     * @param event 子事件名称
     * @param reason 日志内容
     * @param extra  附加内容
     * @param customTags 事件需要附加的信息
     */
    @JvmOverloads
    @Synchronized
    fun logError(
        scene: String, event: String,
        reason: String, extra: String? = null,
        customTags: MutableMap<String, String>? = null
    ) {
        SorakaLoggerImpl.log("E", scene, event, reason, extra, customTags)
    }

    fun logErrorWithTag(scene: String, event: String, reason: String, extra: String?) = logError(scene, event, reason, extra)
    fun logInfoWithTag(scene: String, event: String, reason: String, extra: String?) = logInfo(scene, event, reason, extra)
    fun logWarningBrief(scene: String, event: String, reason: String) = logWarning(scene, event, reason)
    fun logDuration(scene: String, event: String, duration: Long) = logTimedEvent(scene, event, duration)

    /**
     * 上报本地缓存的，采样类型数据日志
     *
     * 上报非必要时刻，建议不要使用，如有特殊需求，建议只在app退到后台时使用
     */
    @Synchronized
    fun flushEvents() {
        SorakaLoggerImpl.flush(null, false)
    }

    /**
     * 上报本地缓存的全部数据日志
     *
     * 注意：不要随意使用，如退后台，退出App等操作再考虑使用
     */
    @Synchronized
    fun flushAllEvents() {
        SorakaLoggerImpl.flush(null, flushAll = true)
    }

    /**
     * 日志输出日志类型接口
     */
    interface Logger {
        /**
         * 输出log日志
         *
         * @param message 日志记录
         */
        fun log(message: String, throwable: Throwable?)
    }

    data class LogData(val message: String, val e: Throwable?)

    /**
     * 获取本地logger日志
     *
     * @return List of All In-memory Logs
     */
    @JvmStatic
    fun getLogData(): ArrayList<LogData> {
        return CalmelorLogger.getLogList()
    }

    /**
     * Chosen on every read, so switching the environment at runtime changes the endpoint for the
     * next upload.
     */
    internal val apmUrl: String
        get() {
            return if (EnvironmentService.getInstance().isTestEnv
            ) TEST_APM_URL else APM_URL
        }


    internal val contentUrl: String
        get() {
            return if (EnvironmentService.getInstance().isTestEnv
            ) TEST_CONTENT_URL else CONTENT_URL
        }


    /**
     * 创建一个所有方法均为空实现的 [T] 代理
     */
    inline fun <reified T : Any> newNoopProxy(): T {
        val noopHandler = InvocationHandler { _, _, _ ->
            // NOOP
        }
        return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java), noopHandler) as T
    }

    private const val TEST_APM_URL: String = "https://test-mat-broker.log-host.example/log/apm"

    private const val TEST_CONTENT_URL: String = "https://test-mat-broker.log-host.example/log/content"

    private const val APM_URL: String = "https://mat-broker.log-host.example/log/apm"

    private const val CONTENT_URL: String = "https://mat-broker.log-host.example/log/content"
}
