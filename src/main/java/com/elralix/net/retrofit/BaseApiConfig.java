package com.elralix.net.retrofit;

import com.elralix.net.exception.ApiException;

import java.util.List;

/**
 * Host app hooks the network layer queries for identity, tokens, debug switches and error
 * reporting.
 */
public interface BaseApiConfig {

    String    getUDID();
    String    userId();
    /**
     * app 包名
     */
    String    getPackageName();

    /**
     * app 渠道
     */
    String    getChannel();

    /**
     * Identifies the host app to the network layer.
     */
    int getAppId();

    /**
     * 获取 accessToken
     */
    String    getAccessToken(String url);

    /**
     * 获取查看器 mock 服务器根地址
     */
    String    mockUrl();

    /**
     * 是否打开查看器 mock
     */
    boolean   openMock();

    /**
     * 是否打开 cat
     */
    boolean   openCat();

    /**
     * 是否 debug 包
     */
    boolean   isDebug();

    /**
     * 显示 toast
     */
    void      showToast(String msg);

    /**
     * 获取 Log 黑名单
     */
    default List<String> getLogBlackList() {
        // Null means no host is exempt from request logging; the log interceptor treats null and
        // empty alike.
        return null;
    }

    /**
     * 服务器返回失败监听
     */
    void      onResponseError(ApiException error);

}
