package com.elralix.pay.entity;

import java.io.Serializable;

/**
 * 支付状态查询实体
 */
public class QueryPayOrderBean implements Serializable {
    //是否支付成功
    public boolean paySuccess;
}
