package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** Stand-in for the Weibo share SDK (not served): Weibo counts as not installed; a result hands back a cancel. */
public class WebpageObject {
    public String identify, title, description, actionUrl;
    public Bitmap thumb;

    public void setThumbImage(Bitmap bitmap) {
        thumb = bitmap;
    }
}
