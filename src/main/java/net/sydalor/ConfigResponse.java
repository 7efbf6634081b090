/*
 * Parses the response data, a JSON object of ten string values, into fields that are read through
 * getters. Callers go through parse(), since the constructor is private. The base class is given
 * the raw data first, and the fields are read from what getData() returns at construction; nothing
 * is parsed later.
 */
package net.sydalor;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.util.Logger;

import org.json.JSONObject;

/**
 * 远端下发的 Key 配置（电信、联通、移动的 appId/appKey 及附加项）
 */
public class ConfigResponse extends BaseResponse2 {
    private String ctAppId, ctAppKey, uniAppId, uniAppKey, cmAppId, cmAppKey;
    private String extraG, extraH, extraI, extraJ;

    private ConfigResponse(String data) {
        super(data);
        AppMethodBeat.i(9880);
        // Empty data skips parsing, so every field stays null rather than "".
        if (!TextUtils.isEmpty(getData())) {
            try {
                JSONObject jsonObject = new JSONObject(getData());
                // optString gives the fallback "" for a missing key and the text of a non-string
                // value, e.g. 5 becomes "5".
                ctAppId = jsonObject.optString("ctAppId", "");
                ctAppKey = jsonObject.optString("ctAppKey", "");
                uniAppId = jsonObject.optString("uniAppId", "");
                uniAppKey = jsonObject.optString("uniAppKey", "");
                cmAppId = jsonObject.optString("cmAppId", "");
                cmAppKey = jsonObject.optString("cmAppKey", "");
                extraG = jsonObject.optString("g", "");
                extraH = jsonObject.optString("h", "");
                extraI = jsonObject.optString("i", "");
                extraJ = jsonObject.optString("j", "");
            } catch (Exception e) {
                // Only the JSONObject constructor can throw here, and it does so before any field
                // is set, so unreadable data leaves all fields null; the error is just logged.
                Logger.error((Object) e);
            }
        }
        AppMethodBeat.o(9880);
    }

    public static ConfigResponse parse(String data) {
        return new ConfigResponse(data);
    }

    /**
     * Each getter returns null when the data was empty or unreadable, and "" when its own key was
     * missing.
     */
    public String getCtAppId() { return ctAppId; }
    public String getCtAppKey() { return ctAppKey; }
    public String getUniAppId() { return uniAppId; }
    public String getUniAppKey() { return uniAppKey; }
    public String getCmAppId() { return cmAppId; }
    public String getCmAppKey() { return cmAppKey; }
    public String getExtraG() { return extraG; }
    public String getExtraH() { return extraH; }
    public String getExtraI() { return extraI; }
    public String getExtraJ() { return extraJ; }
}
