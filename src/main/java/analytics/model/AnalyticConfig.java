package analytics.model;

import com.velvatra.yppanalytic.sdk.bean.AppInfoEntity;

/**
 * 应用分析平台配置参数
 */
public class AnalyticConfig {

    /**
     * Plain holder passed to the uploaders' init. Nothing is checked here, so any field may be
     * null.
     */
    private AppInfoEntity appInfo;

    private String appSource;
    /**
     * appKey
     */
    private String appKey;
    /**
     * 设备渠道
     */
    private String channel;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 设备Id
     */
    private String deviceId;

    /**
     * Get appInfo
     */
    public AppInfoEntity getAppInfo() {
        // May be null if setAppInfo was never called.
        return appInfo;
    }

    /**
     * 应用信息
     *
     * @param appInfo
     * @return AnalyticConfig
     */
    public AnalyticConfig setAppInfo(AppInfoEntity appInfo) {
        // Setters return this so that calls can be chained. No value is checked or copied.
        this.appInfo = appInfo;
        return this;
    }

    /**
     * Get appKey
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * appKey设置
     *
     * @param appKey
     * @return AnalyticConfig
     */
    public AnalyticConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    /**
     * Get channel
     */
    public String getChannel() {
        return channel;
    }

    /**
     * 发布渠道设置
     *
     * @param channel
     * @return AnalyticConfig
     */
    public AnalyticConfig setChannel(String channel) {
        // Stored as given. Null or empty strings are not filtered.
        this.channel = channel;
        return this;
    }

    /**
     * Get userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 用户id设置
     *
     * @param userId
     * @return AnalyticConfig
     */
    public AnalyticConfig setUserId(String userId) {
        // Holds whatever user id is given at init. Nothing here updates it afterwards.
        this.userId = userId;
        return this;
    }

    /**
     * Get deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 设备id设置
     *
     * @param deviceId
     * @return AnalyticConfig
     */
    public AnalyticConfig setDeviceId(String deviceId) {
        // Stored as given, with no check on format or emptiness.
        this.deviceId = deviceId;
        return this;
    }

    public String getAppSource() {
        return appSource;
    }

    /**
     * AppSource
     *
     * @param source 应用来源
     * @return AnalyticConfig
     */
    public AnalyticConfig setAppSource(String source) {
        // Stored as given. Unlike the other fields, it has no doc comment of its own.
        this.appSource = source;
        return this;
    }

}
