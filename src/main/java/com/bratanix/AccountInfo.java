package com.bratanix;

/**
 * 账号风控检查上报的 APP 账号信息（AccountRequest 原样写入 data）
 */
public class AccountInfo {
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

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPn() { return pn; }
    public void setPn(String pn) { this.pn = pn; }
    public String getPwd() { return pwd; }
    public void setPwd(String pwd) { this.pwd = pwd; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getRegisterTime() { return registerTime; }
    public void setRegisterTime(String registerTime) { this.registerTime = registerTime; }
    public String getRunEnv() { return runEnv; }
    public void setRunEnv(String runEnv) { this.runEnv = runEnv; }
    public String getMoveCount() { return moveCount; }
    public void setMoveCount(String moveCount) { this.moveCount = moveCount; }
    public String getClickCount() { return clickCount; }
    public void setClickCount(String clickCount) { this.clickCount = clickCount; }
    public String getKeyCount() { return keyCount; }
    public void setKeyCount(String keyCount) { this.keyCount = keyCount; }
    public String getOperatingTime() { return operatingTime; }
    public void setOperatingTime(String operatingTime) { this.operatingTime = operatingTime; }
    public String getLoginTime() { return loginTime; }
    public void setLoginTime(String loginTime) { this.loginTime = loginTime; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getAppVer() { return appVer; }
    public void setAppVer(String appVer) { this.appVer = appVer; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getImsi() { return imsi; }
    public void setImsi(String imsi) { this.imsi = imsi; }
    public String getReferrer() { return referrer; }
    public void setReferrer(String referrer) { this.referrer = referrer; }
    public String getUserAgent() { return userAgent; }
    public void setUserAgent(String userAgent) { this.userAgent = userAgent; }
    public String getXForwardFor() { return xForwardFor; }
    public void setXForwardFor(String xForwardFor) { this.xForwardFor = xForwardFor; }
    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    public String getLoginType() { return loginType; }
    public void setLoginType(String loginType) { this.loginType = loginType; }
    public String getAppid() { return appid; }
    public void setAppid(String appid) { this.appid = appid; }
}
