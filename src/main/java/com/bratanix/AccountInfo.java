/*
 * Holds twenty-four String fields, exposed through getters only. With no setters and no
 * constructor that takes values, a new instance has every field null. Values therefore reach it
 * only through a means that writes private fields directly, such as reflection.
 */
package com.bratanix;

/**
 * 账号风控检查上报的 APP 账号信息（AccountRequest 原样写入 data）
 */
public class AccountInfo {
    /**
     * Every field is a String, counts and times included, so no parsing or range check happens
     * here.
     */
    private String account;
    private String email;
    private String pn;
    private String pwd;
    private String nickName;
    private String registerTime;
    private String runEnv;
    private String moveCount;
    private String clickCount;
    private String keyCount;
    private String operatingTime;
    private String loginTime;
    private String ip;
    private String appVer;
    private String mac;
    private String imei;
    private String imsi;
    private String referrer;
    private String userAgent;
    private String xForwardFor;
    private String result;
    private String reason;
    private String loginType;
    private String appid;

    /**
     * Each getter returns its field as stored, or null when nothing has set it.
     */
    public String getAccount() { return account; }
    public String getEmail() { return email; }
    public String getPn() { return pn; }
    public String getPwd() { return pwd; }
    public String getNickName() { return nickName; }
    public String getRegisterTime() { return registerTime; }
    public String getRunEnv() { return runEnv; }
    public String getMoveCount() { return moveCount; }
    public String getClickCount() { return clickCount; }
    public String getKeyCount() { return keyCount; }
    public String getOperatingTime() { return operatingTime; }
    public String getLoginTime() { return loginTime; }
    public String getIp() { return ip; }
    public String getAppVer() { return appVer; }
    public String getMac() { return mac; }
    public String getImei() { return imei; }
    public String getImsi() { return imsi; }
    public String getReferrer() { return referrer; }
    public String getUserAgent() { return userAgent; }
    public String getXForwardFor() { return xForwardFor; }
    public String getResult() { return result; }
    public String getReason() { return reason; }
    public String getLoginType() { return loginType; }
    public String getAppid() { return appid; }
}
