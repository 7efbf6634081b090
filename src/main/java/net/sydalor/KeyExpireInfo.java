/*
 * Holds an expiry description of a key (name, etype, key, expire) parsed from a JSON string.
 * Fields start as empty strings and -1, so a missing, empty or unparseable input still yields
 * these defaults rather than nulls.
 */
package net.sydalor;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.util.Logger;

import org.json.JSONObject;

public class KeyExpireInfo {

    private String name = "", etype = "", key = "";
    /**
     * -1 both by default and when the JSON has no expire field, so callers cannot tell a missing
     * value from an unparsed one.
     */
    private int expire = -1;

    /**
     * Always returns a new instance. The setters run only after the JSON has parsed, so a parse
     * error leaves every default in place.
     */
    public static KeyExpireInfo parse(String data) {
        AppMethodBeat.i(9774);
        KeyExpireInfo keyExpireInfo = new KeyExpireInfo();
        if (TextUtils.isEmpty(data)) {
            AppMethodBeat.o(9774);
            return keyExpireInfo;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String name = jsonObject.optString("", "");
            String etype = jsonObject.optString("etype", "");
            String key = jsonObject.optString("key", "");
            // optInt also accepts a numeric string and falls back to -1 for anything it cannot
            // convert.
            int expire = jsonObject.optInt("expire", -1);
            keyExpireInfo.setKey(key);
            keyExpireInfo.setName(name);
            keyExpireInfo.setEtype(etype);
            keyExpireInfo.setExpire(expire);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        AppMethodBeat.o(9774);
        return keyExpireInfo;
    }

    public String getName() {
        return name;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public int getExpire() {
        return expire;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEtype() {
        return etype;
    }

    public void setEtype(String etype) {
        this.etype = etype;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
