/*
 * Parses the common reply envelope of result, msg and data from a JSON string. Subclasses call
 * this constructor and then parse data as a nested JSON object.
 */
package net.sydalor;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.util.Logger;

import org.json.JSONObject;

public class BaseResponse2 {
    /**
     * The nested payload is kept as raw text for subclasses to parse; it is "" when the field is
     * absent.
     */
    private String data;
    /**
     * -1 when the JSON lacks result; stays 0 when the input is empty or not valid JSON.
     */
    private int result;
    private String msg;

    protected BaseResponse2(String parseData) {
        AppMethodBeat.i(9925);
        // Empty or null input leaves data and msg null and result 0, with nothing logged.
        if (!TextUtils.isEmpty(parseData)) {
            try {
                JSONObject jsonObject = new JSONObject(parseData);
                String msg = jsonObject.optString("msg", "");
                String data = jsonObject.optString("data", "");
                int result = jsonObject.optInt("result", -1);
                // Assigned only once the JSON has parsed, so a parse error leaves all three fields
                // at their defaults.
                this.data = data;
                this.result = result;
                this.msg = msg;
            } catch (Exception e) {
                Logger.error((Object) e);
            }
        }
        AppMethodBeat.o(9925);
    }

    public static BaseResponse2 fromJson(String data) {
        AppMethodBeat.i(9926);
        BaseResponse2 baseResponse = new BaseResponse2(data);
        AppMethodBeat.o(9926);
        return baseResponse;
    }


    public String getData() {
        return data;
    }

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
