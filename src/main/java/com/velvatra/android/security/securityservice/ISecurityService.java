package com.velvatra.android.security.securityservice;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Security values (keys, signature, token) supplied by a provider that ARouter finds by this type. */
public interface ISecurityService extends IProvider {

    String encrypt(String content);

    String getSecretKey();

    String getIv();

    String getPublicKey();

    String getSignature();

    String getToken();

    long getTimestamp();

    byte[] getKeyBytes();

    long getNonce();

    byte[] getSalt();

    String getDeviceId();

    String getChannel();

    String getAppVersion();

    String getUserId();

    String getHost();

    String getRegion();

    String getLocale();

    boolean checkEnvironment(Context context);
}
