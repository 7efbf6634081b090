/*
 * Result value passed to the callbacks, carrying a success flag, a numeric code, a message and
 * optional gyuid, request id and validate token. obtain fills the first three. The other fields
 * stay null until a setter runs, as the debug stamping in the callback wrappers and the completion
 * handler's setValidate do.
 */
package com.bratanix;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * 回调信息封装体，用于返回处理结果
 */
public class GYResponse implements Serializable {
    /**
     * 本次请求的gyuid
     */
    private String gyuid;

    /**
     * 本次请求的reqid
     */
    private String reqId;

    /**
     * 标示是否成功
     * true为成功，false为失败
     */
    private boolean success;

    /**
     * 结果码
     */
    private int code;

    /**
     * 处理的结果信息
     */
    private String msg;

    /**
     * 验证通过时回传的validate
     */
    private String validate;

    /**
     * Builds a response from the three core fields, e.g. obtain(false, 10015, "") gives success
     * false, code 10015 and an empty msg, with gyuid, reqId and validate left null.
     */
    public static GYResponse obtain(boolean success, int code, String msg) {
        AppMethodBeat.i(11494);
        GYResponse response = new GYResponse();
        response.setCode(code);
        response.setMsg(msg);
        response.setSuccess(success);
        AppMethodBeat.o(11494);
        return response;
    }

    public int getCode() {
        return code;
    }

    public String getGyuid() {
        return gyuid;
    }

    public String getMsg() {
        return msg;
    }

    public String getReqId() {
        return reqId;
    }

    public String getValidate() {
        return validate;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setGyuid(String gyuid) {
        this.gyuid = gyuid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    /**
     * Unset string fields print as null inside the quotes, e.g. gyuid='null', while the boolean
     * and the code print as bare values.
     */
    @Override
    public String toString() {
        AppMethodBeat.i(11499);
        String result = "GYResponse{" +
                "gyuid='" + gyuid + '\'' +
                ", reqId='" + reqId + '\'' +
                ", success=" + success +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", validate='" + validate + '\'' +
                '}';
        AppMethodBeat.o(11499);
        return result;
    }
}
