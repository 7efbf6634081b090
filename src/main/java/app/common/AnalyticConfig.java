package app.common;

import com.velvatra.yppanalytic.sdk.bean.AppInfoEntity;

/**
 * 需要对SDK进行一些配置的地方
 */
public class AnalyticConfig {
    /** SDK的默认LOG TAG */
    public static final String TAG = "YppCustomAnalytic";
    /** APP ID */
    public static final String APP_ID = "19999";
    /** 项目 ID */
    public static final String PROJECT_ID = "2001";
    /** 应用模块 ID */
    public static final String MODULE_ID = "1010";
    /** 为true时不再采集和定时上传数据 */
    public static volatile boolean enabled = true;
    /** 一批上传的数据条数 */
    public static int batchSize = 20;
    /** 最大缓存条目数 */
    public static int maxCacheSize = 200;
    /** 上传模式 */
    public static int uploadMode = 1;
    /** 上传失败重试最大次数 */
    public static int maxRetries = 5;
    /** 与缓存上传间隔相乘得到定时上传间隔 */
    public static float sampleRate = 0.5f;
    /** 缓存上传间隔 */
    public static float flushIntervalMillis = 1000 * 60;
    /** 发送超时时间 */
    public static float timeoutSeconds = 5;
    /** 连接超时时间 */
    public static final long connectTimeoutMillis = 1000 * 10;
    /** 读取超时时间 */
    public static final long readTimeoutMillis = 1000 * 10;
    /** 测试服务器URL */
    @SuppressWarnings("unused")
    public static final String TEST_SERVER_URL = "https://test-analytics.example";
    /** 正式服务器URL */
    public static final String SERVER_URL = "https://analytics.example";
    /** 上传路径 */
    public static final String COLLECT_PATH = "burying-point/collect";
    /** 应用信息 */
    public static AppInfoEntity appInfo = AppInfoEntity.Nothing;
    /** 额外字段A */
    public static String extraA = "";
    /** 额外字段B */
    public static String extraB = "";
    /** 额外字段C */
    public static String extraC = "";
}
