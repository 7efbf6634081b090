/*
 * Adapts Weibo SDK share callbacks to ShareCallback and reports each outcome to the share service:
 * 1 on success, 0 on cancel or failure.
 */
package com.velvatra.share.share.callback;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.velvatra.share.share.model.ShareChannels;
import com.velvatra.share.share.model.ShareModel;

public abstract class WeiboShareListener implements WbShareCallback, ShareCallback {

    private ShareModel shareModel;

    /**
     * Marks the caller's model as a Weibo share before storing it, so the model reported to the
     * share service names its channel.
     */
    public WeiboShareListener(ShareModel shareModel) {
        if (shareModel != null) {
            shareModel.channel = ShareChannels.SINA_WEIBO;
        }
        this.shareModel = shareModel;
    }

    @Override
    public void onWbShareSuccess() {
        onSuccess(ShareChannels.SINA_WEIBO);
        ShareServices.getShareService().share(shareModel, 1);
    }

    @Override
    public void onWbShareCancel() {
        onCancelled(ShareChannels.SINA_WEIBO);
        ShareServices.getShareService().share(shareModel, 0);
    }

    @Override
    public void onWbShareFail() {
        onFailure(ShareChannels.SINA_WEIBO, "微博分享失败");
        ShareServices.getShareService().share(shareModel, 0);
    }
}
