/*
 * Conversation row for display whose other party is kept as a JSON object; getUid and
 * getOtherAccId read string fields from it and fall back to "" when it is null, and compareTo
 * orders sessions by timestamp, ascending.
 */
package com.elralix.imdb.im.apimodel;

import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;

import app.util.ImLog;

public class SessionModel implements Comparable {
    public JSONObject anotherUser;
    public String sessionId;
    public String lastContent;
    public int sessionType;
    public boolean top;
    public String lastSendTime;
    public long timestamp;
    public boolean isNoDisturb;
    public int lastMsgType;
    public int unreadCount;
    public boolean isNumberRed;

    @Override
    public int compareTo(Object o) {
        AppMethodBeat.i(2146);
        // Casts to SessionModel, so an argument of another type throws ClassCastException; the
        // typed overload does the comparison.
        int compareTo = compareTo((SessionModel)o);
        AppMethodBeat.o(2146);
        return compareTo;
    }

    public String getUid() {
        AppMethodBeat.i(2144);
        String uid = "";
        try {
            if (anotherUser != null) {
                // If "uid" holds a non-String the cast throws, which is logged and "" kept; a
                // missing key gives null, not "".
                uid = (String) anotherUser.get("uid");
            }
        } catch (Exception e) {
            ImLog.log("SessionModel","session model uid null");
        }
        AppMethodBeat.o(2144);
        return uid;
    }

    public String getOtherAccId() {
        AppMethodBeat.i(2145);
        String accId = "";
        try {
            if (anotherUser != null) {
                accId = (String) anotherUser.get("accId");
            }
        } catch (Exception e) {
            ImLog.log("SessionModel","session model accId null");
        }
        AppMethodBeat.o(2145);
        return accId;
    }

    public int compareTo(SessionModel model) {
        return Long.compare(this.timestamp, model.timestamp);
    }
}
