/*
 * Declares the contract for reporting analytics: page-end events, custom events and bare property
 * maps, with flagged variants that request immediate sending. Every flagged method and
 * sendProperties has an empty default body, so an implementation must override them or those calls
 * do nothing.
 */
package com.velvatra.analytic.uploader;

import android.app.Application;

import java.util.Map;

import analytics.model.AnalyticConfig;
import analytics.model.AnalyticEvent;

public interface AnalyticUploader {

    /**
     * 页面结束，事件
     */
    void trackPageEnd(String pageName, String refererCurrentPageName, Long pageStayTimeMs);

    default void sendProperties(Map<String, String> properties, boolean highPriority) {

    }

    /**
     * 页面结束，事件新增参数
     */
    void pageEnd(AnalyticEvent event);

    /**
     * 页面结束，事件新增参数
     *
     * @param highPriority 是否立即发送
     */
    default void pageEndWithFlag(AnalyticEvent event, boolean highPriority) {

    }

    /**
     * 自定义，（次数采集）
     */
    void customEvent(AnalyticEvent event);

    /**
     * 自定义，（次数采集）
     *
     * @param event        自定义事件和属性
     * @param highPriority 是否立即发送
     */
    default void customEventWithFlag(AnalyticEvent event, boolean highPriority) {

    }

    void init(Application application, AnalyticConfig config);

}
