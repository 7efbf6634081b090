package com.elralix.pay.reposity.model;

import java.io.Serializable;
import java.util.List;

/** The pay channels offered for one pay scene (payBizType), as queryPayChannel answers them. */
public class PayChannelConfig implements Serializable {
    public List<PayType> payTypes;

    /** One channel: its code (ALIPAY, WEIXIN, QQ, UNION_PAY, ...) and its display name. */
    public static class PayType implements Serializable {
        public String payChannel;
        public String name;
    }
}
