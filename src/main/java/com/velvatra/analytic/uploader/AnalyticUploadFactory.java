package com.velvatra.analytic.uploader;

import android.app.Application;

import java.util.Map;

import analytics.model.AnalyticConfig;
import analytics.model.AnalyticEvent;

/**
 * Hands out the uploader for each channel: TRACKER (page views and clicks of the auto tracker,
 * TrackerUploader) and YPP (named events and page times, NamedEventUploader).
 */
public class AnalyticUploadFactory {
    public enum UploadControl {
        TRACKER, YPP
    }

    private static final AnalyticUploadFactory instance = new AnalyticUploadFactory();

    public static AnalyticUploadFactory getInstance() {
        return instance;
    }

    public Uploader getUploader(UploadControl control) {
        return new Uploader(control == UploadControl.TRACKER ? TrackerUploader.getInstance() : NamedEventUploader.getInstance());
    }

    /** The calls of AnalyticsReporter and PageEventTracker, on one AnalyticUploader. */
    public static class Uploader {
        private final AnalyticUploader uploader;

        Uploader(AnalyticUploader uploader) {
            this.uploader = uploader;
        }

        public void init(Application application, AnalyticConfig config) {
            uploader.init(application, config);
        }

        public void uploadEvent(AnalyticEvent event, boolean highPriority) {
            uploader.pageEndWithFlag(event, highPriority);
        }

        public void uploadCustomEvent(AnalyticEvent event, boolean highPriority) {
            uploader.customEventWithFlag(event, highPriority);
        }

        public void uploadProperties(Map<String, String> properties, boolean highPriority) {
            uploader.sendProperties(properties, highPriority);
        }

        public void uploadPageEvent(AnalyticEvent event) {
            uploader.pageEnd(event);
        }
    }
}
