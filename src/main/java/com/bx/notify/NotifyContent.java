/*
 * A plain holder of four optional strings for one notification.
 * NotifyManager.notifyWithIntentAndTag reads it: a non-empty image URL starts an image load for
 * the large icon, and an empty title is replaced by the app name.
 */
package com.bx.notify;

/**
 * <p>消息通知类</p>
 */
public class NotifyContent {

    private String imageUrl;
    private String content;
    private String subText;
    private String title;


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String url){
        this.imageUrl=url;
    }

    public String getImageUrl(){
        return this.imageUrl;
    }
}
