/*
 * Parses an error reply from JSON. It reads the errno, errmsg and data keys rather than the
 * result/msg envelope used by BaseResponse2.
 */
package net.sydalor;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.util.Logger;

import org.json.JSONObject;

public class ErrorResponse {
    /**
     * Both are null until parse sets them.
     */
    private String data, errmsg;
    private int errno;

    /**
     * Never returns null. Empty input gives an instance with null strings and errno 0. A parse
     * error is logged and returns the same untouched instance. Valid JSON without errno gives -1.
     */
    public static ErrorResponse parse(String data) {
        AppMethodBeat.i(9951);
        ErrorResponse errorResponse = new ErrorResponse();
        if (TextUtils.isEmpty(data)) {
            AppMethodBeat.o(9951);
            return errorResponse;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String errmsg = jsonObject.optString("errmsg", "");
            String data_val = jsonObject.optString("data", "");
            int errno_val = jsonObject.optInt("errno", -1);
            errorResponse.setData(data_val);
            errorResponse.setErrno(errno_val);
            errorResponse.setErrmsg(errmsg);
        } catch (Exception e) {
            // Only the message is logged, not the stack trace.
            Logger.error(e.getMessage());
        }
        AppMethodBeat.o(9951);
        return errorResponse;
    }

    public String getData() {
        return data;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public int getErrno() {
        return errno;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
