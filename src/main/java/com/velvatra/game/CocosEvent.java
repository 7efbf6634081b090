/*
 * Event with an action name, a fastjson JSONObject of parameters and a callback id. It can be
 * parsed from a JSON string, made by constructors or the Builder, turned back into JSON by
 * toString, and sent through Binder as a Parcelable. The Parcel order is action, params, then
 * callbackId, and both the Parcel constructor and readFromParcel must read it in that order.
 */
package com.velvatra.game;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;

public class CocosEvent implements Parcelable {
    public String action;

    public JSONObject params;

    public String callbackId;

    /**
     * Parses the JSON text with fastjson; any parse error is swallowed and yields null, so callers
     * must null-check the result.
     */
    public static CocosEvent toCocosEvent(String event) {
        AppMethodBeat.i(15400);
        CocosEvent e = null;
        try {
            e = JSON.parseObject(event, CocosEvent.class);
        } catch (Throwable t) {
        }
        AppMethodBeat.o(15400);
        return e;
    }

    public CocosEvent() {
    }

    public CocosEvent(String action) {
        this.action = action;
    }

    public CocosEvent(String action, JSONObject params) {
        this.action = action;
        this.params = params;
    }

    /**
     * Creates the params object on first use; putting a key that already exists replaces its
     * value.
     */
    public void addParam(String key, Object value) {
        AppMethodBeat.i(15401);
        if (this.params == null)
            this.params = new JSONObject();
        this.params.put(key, value);
        AppMethodBeat.o(15401);
    }


    /**
     * Empties params in place instead of dropping the object, so anyone else holding the same
     * JSONObject sees it cleared too.
     */
    public void reset() {
        AppMethodBeat.i(15402);
        this.action = null;
        this.callbackId = null;

        if (this.params != null) {
            this.params.clear();
        }
        AppMethodBeat.o(15402);
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParams() {
        return params;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(15403);
        // Returns the event as JSON text produced by fastjson, not as a field-by-field dump.
        String json = JSON.toJSONString(this);
        AppMethodBeat.o(15403);
        return json;
    }

    /**
     * Params start as null; addParam creates them on demand.
     */
    public static class Builder {
        private String action;
        private JSONObject params;
        private String callbackId;

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public Builder addParam(String key, Object value) {
            AppMethodBeat.i(15398);
            if (this.params == null)
                this.params = new JSONObject();
            this.params.put(key, value);
            AppMethodBeat.o(15398);
            return this;
        }

        public Builder setCallbackId(String callbackId) {
            this.callbackId = callbackId;
            return this;
        }

        public CocosEvent build() {
            AppMethodBeat.i(15399);
            // The params reference is handed over, not copied, so later addParam calls on this
            // builder also change events it has already built.
            CocosEvent cocosEvent = new CocosEvent(action, params);
            cocosEvent.callbackId = callbackId;
            AppMethodBeat.o(15399);
            return cocosEvent;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(15404);
        dest.writeString(action);
        // The JSONObject goes through Java serialization, so every parameter value must itself be
        // serializable for the write to succeed.
        dest.writeSerializable(params);
        dest.writeString(callbackId);
        AppMethodBeat.o(15404);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them and fills this existing event.
     */
    public void readFromParcel(Parcel source) {
        AppMethodBeat.i(15405);
        action = source.readString();
        params = (JSONObject) source.readSerializable();
        callbackId = source.readString();
        AppMethodBeat.o(15405);
    }

    /**
     * Used by CREATOR; matches the order used by writeToParcel exactly.
     */
    protected CocosEvent(Parcel in) {
        AppMethodBeat.i(15406);
        action = in.readString();
        params = (JSONObject) in.readSerializable();
        callbackId = in.readString();
        AppMethodBeat.o(15406);
    }

    public static final Parcelable.Creator<CocosEvent> CREATOR;

    static {
        AppMethodBeat.i(15407);
        // CREATOR is built in a static block; createFromParcel and newArray forward to helper
        // methods on the anonymous class.
        CREATOR = new Parcelable.Creator<CocosEvent>() {
            @Override
            public CocosEvent createFromParcel(Parcel source) {
                AppMethodBeat.i(15397);
                CocosEvent event = parseEvent(source);
                AppMethodBeat.o(15397);
                return event;
            }

            @Override
            public CocosEvent[] newArray(int size) {
                AppMethodBeat.i(15396);
                CocosEvent[] events = newEventArray(size);
                AppMethodBeat.o(15396);
                return events;
            }

            public CocosEvent parseEvent(Parcel source) {
                AppMethodBeat.i(15395);
                CocosEvent event = new CocosEvent(source);
                AppMethodBeat.o(15395);
                return event;
            }

            public CocosEvent[] newEventArray(int size) {
                return new CocosEvent[size];
            }
        };
        AppMethodBeat.o(15407);
    }


}
