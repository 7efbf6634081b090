/*
 * Holds the session from a key exchange: sid and encryptType go into request headers, sid with
 * secretKey derives the AES key, and expireTime is an absolute time in milliseconds.
 */
package com.g.bratanix.transport;

public class SessionKey {
    private String sid = "";
    /**
     * -1 is the default and also the value IpRouter writes on a 401 to mark the session expired.
     */
    private long expireTime = -1;
    private String encryptType = "";
    private String secretKey = "";

    /**
     * Builds a fully set session in one call, as done after a successful key fetch.
     */
    public static SessionKey create(String sid,long expireTime,String encryptType,String secretKey) {
        SessionKey callback = new SessionKey();
        callback.setSid(sid);
        callback.setExpireTime(expireTime);
        callback.setEncryptType(encryptType);
        callback.setSecretKey(secretKey);
        return callback;
    }

    public String  getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
