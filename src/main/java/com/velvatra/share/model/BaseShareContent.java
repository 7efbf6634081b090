/*
 * Serializable holder for the kind of content being shared and the target platform, where the
 * platform is stored as one of the four int constants declared here.
 */
package com.velvatra.share.model;

import java.io.Serializable;

public class BaseShareContent implements Serializable {

    public static final int SHARE_WECHAT = 0;           // 微信好友
    public static final int SHARE_WECHAT_MOMENTS = 1;   // 微信朋友圈
    public static final int SHARE_QQ = 2;               // QQ好友
    public static final int SHARE_QZONE = 3;            // QQ空间

    private ShareTypeEnum shareType;
    /**
     * Expected to hold one of the SHARE_* codes, but the setter stores any int as given.
     */
    private int shareToPlatForm;

    public ShareTypeEnum getShareType() {
        return shareType;
    }

    public void setShareType(ShareTypeEnum channel) {
        this.shareType = channel;
    }

    public int getShareToPlatForm() {
        return shareToPlatForm;
    }

    public void setShareToPlatForm(int shareToPlatForm) {
        this.shareToPlatForm = shareToPlatForm;
    }
}
