package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo share SDK (not served): Weibo counts as not installed; a result hands back a cancel. */
public class WeiboMultiMessage {
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
