/*
 * A serializable holder for a decryption secret, an app id and a flag saying whether decryption is
 * needed.
 */
package com.velvatra.tg.message.net.bean;

import java.io.Serializable;

/**
 * 解密bean对象
 */

public class MessageSecret implements Serializable {
    public String secret;
    public int appId;
    public boolean needDecrypt;
}
