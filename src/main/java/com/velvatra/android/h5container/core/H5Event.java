/*
 * Models one message between the web page and native code: an action name, an optional callback id
 * and a JSON parameter object. Incoming JSON becomes an event through toH5Event, outgoing events
 * serialize back through toString, and Builder assembles an event step by step.
 */
package com.velvatra.android.h5container.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 *
 * H5与native交互的事件模型
 */
@SuppressWarnings("unused")
public class H5Event implements Serializable {

    public String action;

    public String callbackId;

    public JSONObject params;

    public static H5Event toH5Event(String actionJson) {
        AppMethodBeat.i(3539);
        H5Event h5Event = null;

        // Any Throwable from parsing is swallowed, so malformed JSON yields null and callers must
        // check the result.
        try {
            h5Event = JSON.parseObject(actionJson, H5Event.class);
        } catch (Throwable throwable) {
        }

        AppMethodBeat.o(3539);
        return h5Event;
    }

    public H5Event() {
    }

    public H5Event(String action) {
        this.action = action;
    }

    public H5Event(String action, JSONObject params) {
        this.action = action;
        this.params = params;
    }

    /**
     * params is created on first use, so an event built without parameters can still take some; a
     * repeated key overwrites the earlier value.
     */
    public void addParam(String key, Object value) {
        AppMethodBeat.i(3540);
        if (this.params == null) {
            this.params = new JSONObject();
        }
        this.params.put(key, value);
        AppMethodBeat.o(3540);
    }

    /**
     * params is emptied in place rather than dropped, so any other holder of the same JSONObject
     * sees it cleared too.
     */
    public void reset() {
        AppMethodBeat.i(3541);
        this.action = null;
        this.callbackId = null;
        if (this.params != null) {
            this.params.clear();
        }
        AppMethodBeat.o(3541);
    }

    public String getAction() {
        return this.action;
    }

    public JSONObject getParams() {
        return this.params;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(3542);
        String eventJson = JSON.toJSONString(this);
        AppMethodBeat.o(3542);
        return eventJson;
    }


    public static class Builder {
        private String action;
        private String callbackId;
        private JSONObject params;

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public Builder addParam2(String key, Object value) {
            AppMethodBeat.i(3537);
            if (params == null) {
                params = new JSONObject();
            }
            params.put(key, value);
            AppMethodBeat.o(3537);
            return this;
        }

        public Builder setCallbackId(String callbackId) {
            this.callbackId = callbackId;
            return this;
        }

        /**
         * The built event shares the builder's params object, so later addParam2 calls on this
         * builder also change events already built.
         */
        public H5Event build() {
            AppMethodBeat.i(3538);
            H5Event event = new H5Event(action, params);
            event.callbackId = callbackId;
            AppMethodBeat.o(3538);
            return event;
        }

    }
}
