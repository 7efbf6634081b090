/*
 * Adapts QQ SDK UI callbacks to ShareCallback and reports each outcome to the share service;
 * subclasses supply the ShareCallback methods.
 */
package com.velvatra.share.share.callback;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.velvatra.share.share.model.ShareChannels;
import com.velvatra.share.share.model.ShareModel;

public abstract class QQShareListener implements IUiListener, ShareCallback {

    private ShareModel shareModel;

    /**
     * Tags the caller's model with the QQ friends or QQ zone channel before keeping it, so the
     * reported model carries its channel.
     */
    public QQShareListener(ShareModel shareModel, boolean isFriends) {
        if (shareModel != null) {
            shareModel.channel = isFriends ? ShareChannels.QQ_FRIENDS : ShareChannels.QQ_ZONE;
        }
        this.shareModel = shareModel;
    }

    @Override
    public void onComplete(Object o) {
        onSuccess("分享成功");
        // Reports 1 after onSuccess runs; the error and cancel paths report 0.
        ShareServices.getShareService().share(shareModel, 1);
    }

    @Override
    public void onError(UiError uiError) {
        onFailure(ShareChannels.QQ_FRIENDS, "QQ分享失败");
        ShareServices.getShareService().share(shareModel, 0);
    }

    @Override
    public void onCancel() {
        onCancelled(ShareChannels.QQ_FRIENDS);
        ShareServices.getShareService().share(shareModel, 0);
    }
}
