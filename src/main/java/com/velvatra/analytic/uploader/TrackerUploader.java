/*
 * Maps the action, label and category fields of an AnalyticEvent onto page-event records and saves
 * them through the AnalyticProvider singleton, or sends bare property maps through saveNow. Page
 * ends and custom events share one builder type and differ only in the custom flag and in whether
 * category becomes the element id. The unflagged methods forward with highPriority false, and
 * getInstance lazily creates the single instance through the Holder class.
 */
package com.velvatra.analytic.uploader;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.Map;

import analytics.model.AnalyticEvent;
import logging.AnalyticsUploader;
import logging.AppLog;
import app.analytics.state.AnalyticProvider;
import app.analytics.state.EventBuilder;

public class TrackerUploader extends AnalyticsUploader {

    /**
     * Holder is initialized, and the uploader constructed, only when this method first reads
     * Holder.instance.
     */
    static TrackerUploader getInstance() {
        AppMethodBeat.i(11774);
        TrackerUploader instance = TrackerUploader.Holder.instance;
        AppMethodBeat.o(11774);
        return instance;
    }

    private static class Holder {
        private static final TrackerUploader instance;

        static {
            AppMethodBeat.i(11773);
            instance = new TrackerUploader();
            AppMethodBeat.o(11773);
        }
    }

    private final static String TAG = "TrackerAnalytic";


    private TrackerUploader() {
    }

    @Override
    public void trackPageEnd(String pageName, String pageHierarchy, Long hitTime) {
        AppMethodBeat.i(11775);
        // The page name becomes the event's action and the hierarchy its label, which
        // pageEndWithFlag then stores as the page id and the referrer page id.
        AnalyticEvent event = new AnalyticEvent().setAction(pageName).setLabel(pageHierarchy);
        pageEnd(event);
        AppMethodBeat.o(11775);
    }

    @Override
    public void pageEnd(AnalyticEvent event) {
        AppMethodBeat.i(11776);
        pageEndWithFlag(event, false);
        AppMethodBeat.o(11776);
    }

    @Override
    public void pageEndWithFlag(AnalyticEvent event, boolean highPriority) {
        AppMethodBeat.i(11777);
        if (event == null) {
            AppMethodBeat.o(11777);
            return;
        }
        String action = event.action;
        String label = event.label;
        EventBuilder.PageEventBuilder pageEventBuilder = new EventBuilder.PageEventBuilder();
        // custom=false marks this record as a page visit; customEventWithFlag builds the same
        // record type with true.
        pageEventBuilder.setCustom(false);
        pageEventBuilder.setPageId(action);
        pageEventBuilder.setReferPageId(label);
        pageEventBuilder.setProperties(event.getProperties());
        AnalyticProvider.getInstance().save(pageEventBuilder.build(), highPriority);
        AppLog.info(TAG, "onPageHitTimeEnd pageId = " + action + " ,referPageId = " + label + " ,properties = " + event.getProperties());
        AppMethodBeat.o(11777);
    }

    @Override
    public void customEvent(AnalyticEvent event) {
        AppMethodBeat.i(11778);
        customEventWithFlag(event, false);
        AppMethodBeat.o(11778);
    }

    @Override
    public void customEventWithFlag(AnalyticEvent event, boolean highPriority) {
        AppMethodBeat.i(11779);
        if (event == null) {
            AppMethodBeat.o(11779);
            return;
        }
        String action = event.action;
        String label = event.label;
        String category = event.category;
        EventBuilder.PageEventBuilder builder = new EventBuilder.PageEventBuilder();
        // Example: category "btn", action "home" and label "splash" give elementId "btn", pageId
        // "home", referPageId "splash" and custom true.
        builder.setCustom(true);
        builder.setElementId(category);
        builder.setPageId(action);
        builder.setReferPageId(label);
        builder.setProperties(event.getProperties());
        AnalyticProvider.getInstance().save(builder.build(), highPriority);
        AppLog.info(TAG, "onCustomEvent elementId = " + category + " ,pageId = " + action
                + " ,referPageId = " + label + " ,properties = " + event.getProperties());
        AppMethodBeat.o(11779);
    }

    @Override
    public void sendProperties(Map<String, String> properties, boolean highPriority) {
        AppMethodBeat.i(11780);
        // Null or empty maps are dropped without contacting the provider, so saveNow always
        // receives at least one entry.
        if (properties == null || properties.size() == 0) {
            AppMethodBeat.o(11780);
            return;
        }
        AnalyticProvider.getInstance().saveNow(properties, highPriority);
        AppMethodBeat.o(11780);
    }
}
