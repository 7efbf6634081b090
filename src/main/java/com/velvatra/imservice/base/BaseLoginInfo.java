/*
 * Carries the outcome of one login attempt: the credentials, a success flag and error details,
 * with the login key supplied by subclasses.
 */
package com.velvatra.imservice.base;

public abstract class BaseLoginInfo {
    public String account;
    public String token;
    public boolean success;
    /**
     * Starts at -1 until a code is assigned.
     */
    public int errorCode = -1;
    public String errorMsg;
    public Throwable throwable;

    /**
     * 获取登录Key
     */
    public abstract String getLoginKey();

    @Override
    public String toString() {
        // The label is the literal BaseIMLoginInfo, so every subclass prints under it unless it
        // overrides toString.
        return "BaseIMLoginInfo{" +
                "success=" + success +
                ", account='" + account + '\'' +
                ", token='" + token + '\'' +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", throwable=" + throwable +
                '}';
    }

}
