/*
 * Extends the common envelope with reqId and template, read from the nested data object.
 */
package net.sydalor;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.util.Logger;

import org.json.JSONObject;

/**
 * 短信 返回信息二次处理
 */
public class SmsResponse extends BaseResponse2 {
    /**
     * Null when data is empty or not a JSON object; "" when the key is missing.
     */
    private String reqId, template;

    private SmsResponse(String data) {
        super(data);
        AppMethodBeat.i(9872);
        if (!TextUtils.isEmpty(getData())) {
            try {
                JSONObject jsonObject = new JSONObject(getData());
                // reqId is what SmsVerifyCallback copies onto successful responses.
                reqId = jsonObject.optString("reqId", "");
                template = jsonObject.optString("template", "");
            } catch (Exception e) {
                Logger.error((Object) e);
            }

        }
        AppMethodBeat.o(9872);
    }

    public static SmsResponse parse(String data) {
        AppMethodBeat.i(9873);
        SmsResponse smsResponse = new SmsResponse(data);
        AppMethodBeat.o(9873);
        return smsResponse;
    }

    public String getReqId() {
        return reqId;
    }

    public String getTemplate() {
        return template;
    }
}
