/*
 * Provider contract, resolved through ARouter as an IProvider, that supplies app-specific share
 * settings such as platform app keys, thumbnail resources and one share item per channel, and that
 * receives share outcomes.
 */
package com.velvatra.share.share.callback;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.velvatra.share.share.model.ShareItemBean;
import com.velvatra.share.share.model.ShareModel;

public interface IShareService extends IProvider {

    void setShareModel(ShareModel shareModel);

    /**
     * The listeners in this package pass 1 for a completed share and 0 for a failure or
     * cancellation.
     */
    void share(ShareModel shareModel, int success);

    String getTitle();

    String getMiniProgramUserName();

    String getWechatAppId();

    String getWeiboAppKey();

    String getQqAppId();

    int getWebpageThumbResId();

    ShareItemBean getWechatFriendsShareItem();

    ShareItemBean getWechatMomentShareItem();

    ShareItemBean getQQFriendsShareItem();

    ShareItemBean getQQZoomMomentShareItem();

    ShareItemBean getSinaWeiboShareItem();

    ShareItemBean getAppFriendsShareItem();

    ShareItemBean getTimelineShareItem();

    int getDefaultIconRes();

    int getMiniProgramThumbResId();

    void onShareResult(ShareModel shareModel, boolean success);
}
