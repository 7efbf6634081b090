/*
 * ARouter provider contract for starting an automatic login, optionally reporting through a
 * Callback.
 */
package com.velvatra.imservice;

import com.alibaba.android.arouter.facade.template.IProvider;

import app.util.callback.Callback;

public interface AutoLoginService extends IProvider {
    void autoLogin();

    void autoLoginWithCallback(Callback callback);
}
