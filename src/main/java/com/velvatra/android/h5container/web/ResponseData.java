/*
 * A fastjson JSONObject that holds a response as the three keys code, msg and result, with the
 * code values defined as constants. EMPTY is one shared success response with a null msg and an
 * empty JSONObject as result, built once in the static initializer.
 */
package com.velvatra.android.h5container.web;

import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;

public class ResponseData extends JSONObject {

    /**
     * 无网络提示信息
     */
    public static final String NETWORK_PROMPT = "网络失败";

    /**
     * 返回码，未定义
     */
    public static final int UNDEFINED = -10000;
    /**
     * 返回码，未实现
     */
    public static final int UNIMPLEMENTED = -10001;

    /**
     * 返回码，空实现
     */
    public static final int EMPTY_IMPLEMENTED = -10002;

    /**
     * 返回码，成功
     */
    public static final int SUCCESS = 0;

    /**
     * 返回码，网络异常
     */
    public static final int NETWORK_ERROR = 8020;

    public static ResponseData EMPTY;

    static {
        AppMethodBeat.i(5432);
        EMPTY = new ResponseData(ResponseData.SUCCESS, null, new JSONObject());
        AppMethodBeat.o(5432);
    }

    /**
     * put is called for all three keys, null values included.
     */
    public ResponseData(int code, String msg, Object result) {
        AppMethodBeat.i(5431);
        this.put("code", code);
        this.put("msg", msg);
        this.put("result", result);
        AppMethodBeat.o(5431);
    }
}
