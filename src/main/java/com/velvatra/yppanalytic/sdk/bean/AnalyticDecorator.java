package com.velvatra.yppanalytic.sdk.bean;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import app.analytics.state.AppState;

/**
 * Makes each AnalyticBean with what every event carries: app, device, user, session and time.
 * A new session starts when the app returns after a long time in the background.
 */
public class AnalyticDecorator {
    private static final AnalyticDecorator instance = new AnalyticDecorator();
    private volatile String sessionId = UUID.randomUUID().toString();

    public static AnalyticDecorator getInstance() {
        return instance;
    }

    public AnalyticBean createBean() {
        AnalyticBean bean = new AnalyticBean();
        AppState state = AppState.getInstance();
        AppInfoEntity info = state.getAppInfo();
        bean.app_id = info.appId;
        bean.app_name = info.appName;
        bean.app_source = state.getAppSource();
        bean.device_id = state.getDeviceId();
        bean.user_id = state.getUserId();
        bean.app_version = state.getAppVersion();
        bean.session_id = sessionId;
        bean.os = "android";
        bean.os_version = Build.VERSION.RELEASE;
        long now = System.currentTimeMillis();
        bean.local_timestamp = String.valueOf(now);
        bean.local_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(now));
        return bean;
    }

    public void startNewSession() {
        sessionId = UUID.randomUUID().toString();
    }
}
