/*
 * Contract for account operations; extending IProvider lets ARouter resolve an implementation by
 * this interface, which AccountService both implements and wraps.
 */
package com.velvatra.accountservice;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAccountService extends IProvider {

    /**
     * 是否登陆
     */
    boolean isLogin();

    /**
     * 登出
     */
    void logout();

    /**
     * 登陆
     */
    void login(Object fragment, LoginType type);

    /**
     * 退出登录，会回调onLogout方法
     */
    void quit();

    /**
     * AccountService forwards the argument to its provider and then notifies listeners through
     * onChanged.
     */
    void notifyChanged(Object data);

    /**
     * 获取userId
     */
    String getUserId();

    /**
     * 获取用户token
     */
    String getToken();

    /**
     * 获取组件提供的服务
     */
    <T> T getService(Class<? extends T> fragment);
}
