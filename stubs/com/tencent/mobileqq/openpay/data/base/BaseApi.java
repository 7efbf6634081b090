// Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay), which is not served.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {
    public String appId;

    public abstract boolean checkParams();
}
