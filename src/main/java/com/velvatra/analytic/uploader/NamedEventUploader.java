/*
 * Turns AnalyticEvent objects into page-duration and custom records, saves them through the
 * AnalyticProvider singleton and logs each saved record. trackPageEnd builds an event from its
 * arguments and hands it to pageEnd, and customEvent forwards to customEventWithFlag with normal
 * priority. The single instance is created lazily by the Holder class the first time getInstance
 * runs.
 */
package com.velvatra.analytic.uploader;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import analytics.model.AnalyticEvent;
import logging.AnalyticsUploader;
import logging.AppLog;
import app.analytics.state.AnalyticProvider;
import app.analytics.state.EventBuilder;

public class NamedEventUploader extends AnalyticsUploader {

    private final static String TAG = "EventAnalytic";

    /**
     * Reading Holder.instance is what triggers Holder's class initialization, so the uploader is
     * constructed once, on the first call, and class initialization rules give one construction
     * even under concurrent first calls.
     */
    static NamedEventUploader getInstance() {
        AppMethodBeat.i(11782);
        NamedEventUploader instance = Holder.instance;
        AppMethodBeat.o(11782);
        return instance;
    }

    private static class Holder {
        private static final NamedEventUploader instance;

        static {
            AppMethodBeat.i(11781);
            instance = new NamedEventUploader();
            AppMethodBeat.o(11781);
        }
    }

    private NamedEventUploader() {
    }


    @Override
    public void pageEnd(AnalyticEvent event) {
        AppMethodBeat.i(11783);
        // A null event is ignored, and the o call before the return keeps the i(11783) call paired
        // on this exit path as well.
        if (event == null) {
            AppMethodBeat.o(11783);
            return;
        }
        String pageName = event.pageName;
        String referrerPageName = event.referPage;
        Long duration = event.duration;
        EventBuilder.PageTimeEventBuilder builder = new EventBuilder.PageTimeEventBuilder(pageName);
        // Page-end records are saved without a priority argument, unlike custom events, which pass
        // highPriority through to save.
        builder.setReferPage(referrerPageName).setDuration(duration.longValue()).setProperties(event.getProperties());
        AnalyticProvider.getInstance().save(builder.build());
        AppLog.info(TAG, "onPageHitTimeEnd pagerName = " + pageName + " ,"
                + "referPage = " + referrerPageName + " ,duration = " + duration
                + " ,properties = " + event.getProperties());
        AppMethodBeat.o(11783);
    }

    @Override
    public void trackPageEnd(String pageName, String referrerPageName, Long duration) {
        AppMethodBeat.i(11784);
        // Null and empty page names are both dropped before any event is built; the referrer and
        // duration are passed on as given.
        if (TextUtils.isEmpty(pageName)) {
            AppMethodBeat.o(11784);
            return;
        }
        AnalyticEvent event = new AnalyticEvent().setPageName(pageName).setReferPage(referrerPageName).setDuration(duration);
        pageEnd(event);
        AppMethodBeat.o(11784);
    }


    @Override
    public void customEvent(AnalyticEvent event) {
        AppMethodBeat.i(11786);
        customEventWithFlag(event, false);
        AppMethodBeat.o(11786);
    }

    @Override
    public void customEventWithFlag(AnalyticEvent event, boolean highPriority) {
        AppMethodBeat.i(11787);
        if (event == null) {
            AppMethodBeat.o(11787);
            return;
        }
        String eventName = event.eventName;
        String pageName = event.pageName;
        String referrerPageName = event.referPage;
        // The record is keyed by eventName and tagged with the event's page name before it is
        // saved.
        EventBuilder.CustomEventBuilder builder = new EventBuilder.CustomEventBuilder(eventName);
        builder.setProperties(event.getProperties());
        builder.setPageName(event.pageName);
        AnalyticProvider.getInstance().save(builder.build(), highPriority);
        AppLog.info(TAG, "onCustomEvent eventName = " + eventName + " ,pageName = " + pageName
                + " ,referPageName = " + referrerPageName + " ,properties = " + event.getProperties());
        AppMethodBeat.o(11787);
    }

}
