/*
 * Names the string codes for kinds of payment business as constants, each equal to its field name.
 */
package com.elralix.pay.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 支付渠道类型
 */
public class PayChannelType {
    /**
     * Source-only retention, so the annotation has no presence in compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface payType {
    }

    /**
     * 订单交易
     */
    public static final String PLAY_ORDER = "PLAY_ORDER";
    /**
     * 游戏充值
     */
    public static final String GAME = "GAME";
    /**
     * 充值
     */
    public static final String RECHARGE = "RECHARGE";

    /**
     * 电子竞技交易
     */
    public static final String ELECTRONIC_SPORTS = "ELECTRONIC_SPORTS";
}
