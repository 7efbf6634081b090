/*
 * Names the string codes for payment channels as constants; callers pass and compare them as plain
 * strings, and the QQ wallet code is "QQ" rather than its field name.
 */
package com.elralix.pay.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 支付渠道
 */
public class PayChannel {
    /**
     * Kept only in source, so the annotation is absent from compiled classes and enforces nothing
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface payChannel {
    }

    /**
     * 余额支付
     */
    public static final String BALANCE = "BALANCE";
    /**
     * 支付宝支付
     */
    public static final String ALIPAY = "ALIPAY";

    /**
     * QQ支付
     */
    public static final String QQ_WALLET = "QQ";

    /**
     * 微信支付
     */
    public static final String WEIXIN = "WEIXIN";

    /**
     * 银联支付
     */
    public static final String UNION_PAY = "UNION_PAY";

    /**
     * 银联支付宝
     */
    public static final String UNION_ALIPAY = "UNION_ALIPAY";

    /**
     * 银联微信
     */
    public static final String UNION_WEIXIN = "UNION_WEIXIN";
}
