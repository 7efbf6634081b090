/*
 * Serializable payload with title, content, description, image and an integer style.
 */
package com.velvatra.tg.message.entity;

import java.io.Serializable;

public class Pattern28Model implements Serializable {
    public String content;
    public String desc;
    public String image;
    public int style;
    public String title;
}
