/*
 * Serializable holder for the outcome of a send-code request. It bundles a success flag, the raw
 * ResponseResult, business and send-mode strings, an existence flag, and a nation code with four
 * forms of the mobile number. The fields are public and mutable.
 */
package com.tg.login.network.model;

import com.elralix.net.bean.ResponseResult;

import java.io.Serializable;

public class SendCodeResult implements Serializable {

    public boolean isResult;

    public ResponseResult<?> responseResult;

    public String bizType;

    public String sendMode;

    /**
     * This is a boxed Boolean, so besides true and false it can be null.
     */
    public Boolean exist;

    public String nationCode;

    public String mobileEnc;

    public String mobileHide;

    public String mobile;

    public String mobileSign;

    /**
     * The last four parameters (mobile, mobileHide, mobileEnc, mobileSign) come in a different
     * order from the field declarations, so callers must follow this signature, not the field
     * layout.
     */
    public SendCodeResult(boolean isResult, ResponseResult<?> responseResult, String bizType, String sendMode, Boolean exist,
                          String nationCode, String mobile,
                          String mobileHide, String mobileEnc, String mobileSign) {
        this.isResult = isResult;
        this.responseResult = responseResult;
        this.bizType = bizType;
        this.sendMode = sendMode;
        this.exist = exist;
        this.nationCode = nationCode;
        this.mobileEnc = mobileEnc;
        this.mobileHide = mobileHide;
        this.mobile = mobile;
        this.mobileSign = mobileSign;
    }
}
