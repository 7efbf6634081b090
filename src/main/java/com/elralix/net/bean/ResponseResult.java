/*
 * Holds one server reply as a generic envelope: a code, a second code, a message, an extra string
 * map and a typed payload that Gson fills from the JSON key "result" or, failing that, "data".
 * Instances come either from Gson or from create, which sets every field directly, while isSuccess
 * tests a bare code string without needing an instance.
 */
package com.elralix.net.bean;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class ResponseResult<T> implements Serializable {

    private String code;
    private String mcode;
    private String msg;
    private Map<String, String> ext;
    @SerializedName(value = "result", alternate = {"data"})
    private T result;

    /**
     * True only for "8000" or "200"; TextUtils.equals treats null as unequal to both, so a null
     * code gives false.
     */
    public static boolean isSuccess(String code) {
        AppMethodBeat.i(19406);
        boolean isSuccess = false;
        isSuccess = TextUtils.equals("8000", code) || TextUtils.equals("200", code);
        AppMethodBeat.o(19406);
        return isSuccess;
    }

    public String getCode() {
        return code;
    }

    public String getMCode(){
        return mcode;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return result;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    /**
     * Needed because the class has no setters; code stays separate from mcode, and isSuccess looks
     * at neither on its own.
     */
    public static <T> ResponseResult<T> create(String code, String mcode, String msg, T data, Map<String, String> ext) {
        AppMethodBeat.i(19407);
        ResponseResult<T> responseResult = new ResponseResult<T>();
        responseResult.code = code;
        responseResult.mcode = mcode;
        responseResult.msg = msg;
        responseResult.result = data;
        responseResult.ext = ext;
        AppMethodBeat.o(19407);
        return responseResult;
    }
}
