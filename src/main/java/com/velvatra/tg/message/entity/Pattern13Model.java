/*
 * Serializable payload holding one content string.
 */
package com.velvatra.tg.message.entity;

import java.io.Serializable;

public class Pattern13Model implements Serializable {
    public String content;
}
