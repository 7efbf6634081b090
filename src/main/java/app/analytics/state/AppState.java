/*
 * Holds the process-wide analytics identity in one eagerly created instance. with(application) and
 * the chained setters fill it, and the getters read it back. Every init call copies appInfo into
 * AnalyticConfig. Only the first call marks the state initialized, sets AnalyticConfig.enabled to
 * false, initialises AppUtil with the application, registers the lifecycle tracker and starts
 * AnalyticTimer.
 */
package app.analytics.state;

import android.app.Application;
import android.content.pm.PackageManager;

import com.velvatra.yppanalytic.sdk.bean.AppInfoEntity;

import app.analytics2.AnalyticTimer;
import app.common.AnalyticConfig;
import app.common.AppUtil;

/**
 * What the analytics events say about the app and its user. init() switches collection on
 * (AnalyticConfig.enabled true stops it), starts the session tracker and the upload timer.
 */
public class AppState {
    /** Checked by AnalyticProvider, AnalyticTask and AnalyticUploader: nothing is kept before init. */
    public static volatile boolean initialized;
    private static final AppState instance = new AppState();

    private Application application;
    private AppInfoEntity appInfo = AppInfoEntity.Nothing;
    private String deviceId;
    private String appSource;
    private String userId;

    public static AppState getInstance() {
        return instance;
    }

    /**
     * init hands this application to AppUtil and the lifecycle tracker, so with is called before
     * init.
     */
    public static AppState with(Application application) {
        instance.application = application;
        return instance;
    }

    public AppState setAppInfo(AppInfoEntity appInfo) {
        // A null argument maps to AppInfoEntity.Nothing, so getAppInfo never returns null.
        this.appInfo = appInfo == null ? AppInfoEntity.Nothing : appInfo;
        return this;
    }

    public AppState setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public AppState setAppSource(String appSource) {
        this.appSource = appSource;
        return this;
    }

    public AppState setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /** A second call only updates the values. */
    public synchronized void init() {
        AnalyticConfig.appInfo = appInfo;
        if (initialized) {
            return;
        }
        // The method is synchronized, so two threads calling init at once cannot both get past the
        // flag check and start the tracker and timer twice.
        initialized = true;
        AnalyticConfig.enabled = false;
        AppUtil.init(application);
        AppLifecycleTracker.getInstance(application).registerLifecycle();
        AnalyticTimer.getInstance().start();
    }

    public AppInfoEntity getAppInfo() {
        return appInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppSource() {
        return appSource;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppVersion() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
