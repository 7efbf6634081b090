/*
 * Implements AnalyticUploader by copying the app info, device id, app source and user id from the
 * config into AppState when init runs. Every other override has an empty body, so properties,
 * page-end events and custom events handed to this uploader go nowhere.
 */
package logging;

import android.app.Application;

import com.velvatra.analytic.uploader.AnalyticUploader;

import java.util.Map;

import analytics.model.AnalyticConfig;
import analytics.model.AnalyticEvent;

import app.analytics.state.AppState;

public class AnalyticsUploader implements AnalyticUploader {

    @Override
    public void init(Application application, AnalyticConfig config) {
        // All four values are set on the builder before init() is called on it.
        AppState.with(application)
                .setAppInfo(config.getAppInfo())
                .setDeviceId(config.getDeviceId())
                .setAppSource(config.getAppSource())
                .setUserId(config.getUserId())
                .init();
    }

    @Override
    public void sendProperties(Map<String, String> map, boolean b) {
    }

    @Override
    public void pageEnd(AnalyticEvent event) {
    }

    @Override
    public void pageEndWithFlag(AnalyticEvent event, boolean b) {
    }

    @Override
    public void customEvent(AnalyticEvent event) {
    }

    @Override
    public void customEventWithFlag(AnalyticEvent event, boolean b) {
    }

    @Override
    public void trackPageEnd(String s, String s1, Long aLong) {
    }
}
