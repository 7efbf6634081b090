package com.velvatra.share.share.callback;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.velvatra.share.share.model.ShareItemBean;
import com.velvatra.share.share.model.ShareModel;

public interface IShareService extends IProvider {

    /**
     * Reports a finished share; the listeners in this package pass 1 for success and 0 for failure
     * or cancel.
     */
    void share(ShareModel shareModel);

    void share(ShareModel shareModel, int success);

    String getTitle();

    String getDesc();

    String getUrl();

    String getIcon();

    String getChannel();

    int getShareFlag();

    ShareItemBean getWechatItem();

    ShareItemBean getWechatMomentItem();

    ShareItemBean getQqItem();

    ShareItemBean getQqZoneItem();

    ShareItemBean getWeiboItem();

    ShareItemBean getYppItem();

    ShareItemBean getTimelineItem();

    int getDefaultResId();
}
