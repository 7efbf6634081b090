/*
 * A process-wide singleton holding the latest request records, newest first and capped at 20, with
 * one optional listener that is told after each add or clear. Records arrive as maps keyed url,
 * code, delay, header, request and response.
 */
package com.velvatra.debug.menu.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestRecorder {
    private RequestDataListener listener;
    private List<RequestItem> items = new ArrayList<>();

    private RequestRecorder() {
    }

    private static class SingletonHolder {
        /**
         * The holder class is initialized on the first getInstance call, and class initialization
         * makes that happen only once.
         */
        private static RequestRecorder INSTANCE = new RequestRecorder();
    }

    public static RequestRecorder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setListener(RequestDataListener listener) {
        this.listener = listener;
    }

    public void addRecord(Map<String, Object> map) {
        try {
            RequestItem item = new RequestItem();
            item.url = (String) map.get("url");
            // code must be an Integer and delay a Long. A null code or a wrongly boxed value
            // throws before the add, and the catch drops the record.
            item.code = (Integer) map.get("code");
            item.delay = (long) map.get("delay");
            item.header = (String) map.get("header");
            item.request = (String) map.get("request");
            item.response = (String) map.get("response");

            items.add(0, item);

            // keep only the latest 20 records
            if (items.size() > 20) {
                // Example: with 20 records, adding one makes 21, and the oldest, at index 20, is
                // removed.
                items.remove(items.size() - 1);
            }

            if (listener != null) {
                // The listener receives the live list, not a copy.
                listener.notifyDataChange(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<RequestItem> getItems() {
        return items;
    }

    public void clear() {
        items.clear();
        if (listener != null) {
            listener.notifyDataChange(items);
        }
    }
}
