package com.elralix.pay.entity;

import java.io.Serializable;

/** QQ wallet prepay of an order: the fields of a QQ wallet PayApi. */
public class QQWalletPayItem implements Serializable {
    public String appId;
    public String callbackScheme;
    public String nonceStr;
    public String prepayId;
    public String mchId;
    public String sign;
    public String signType;
    public String pubAcc;
    public String pubAccHint;
}
