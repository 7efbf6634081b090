/*
 * Callbacks for login, logout and account changes; AccountService invokes them on the main thread
 * and passes itself.
 */
package com.velvatra.accountservice;

public interface AccountListener {

    /**
     * 登出回调
     */
    void onLogout(IAccountService accountService);

    /**
     * 登陆回调
     */
    void onLogin(IAccountService accountService, LoginType loginType);

    /**
     * 在账号相关信息发生改变的时候调用
     */
    void onChanged(IAccountService accountService);

}
