package com.elralix.pay.entity;

import java.io.Serializable;
import java.util.Map;

/** Union prepay of an order: a QR code, or the map handed to the app SDK (UnionPay reads its "tn"). */
public class UnionPayItem implements Serializable {
    public String qrCode;
    public Map<String, String> unionAppPrepay;
}
