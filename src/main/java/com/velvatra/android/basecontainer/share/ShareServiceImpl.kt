package com.velvatra.android.basecontainer.share

import android.content.Context
import com.velvatra.share.share.callback.IShareService
import com.velvatra.share.share.model.ShareItemBean
import com.velvatra.share.share.model.ShareModel
import basecontainer.R

open class ShareServiceImpl : IShareService {

    /**
     * These getters return fixed literals and read nothing from the context or model.
     */
    override fun getTitle(): String = "tangguo"
    override fun getDesc(): String = "小程序 key"
    override fun getUrl(): String = "微信 key"
    override fun getIcon(): String = "微博 key"
    override fun getChannel(): String = "qq key"

    /**
     * Nothing is set up here, and both share overloads below also return without doing anything.
     */
    override fun init(context: Context) {

    }

    override fun share(model: ShareModel) {
    }

    override fun share(model: ShareModel, type: Int) {

    }

    /**
     * Each item uses the same share_icon drawable; the third argument is the item's key string.
     */
    override fun getWechatItem(): ShareItemBean = ShareItemBean(R.drawable.share_icon, "QQ好友", "qqFriends")

    override fun getWechatMomentItem(): ShareItemBean = ShareItemBean(R.drawable.share_icon, "微博", "sinaWeibo")

    override fun getQqItem(): ShareItemBean = ShareItemBean(R.drawable.share_icon, "QQ空间", "qqZone")

    override fun getQqZoneItem(): ShareItemBean = ShareItemBean(R.drawable.share_icon, "比心好友", "yppFriends")

    override fun getWeiboItem(): ShareItemBean = ShareItemBean(R.drawable.share_icon, "微信好友", "wechatFriends")

    override fun getYppItem(): ShareItemBean = ShareItemBean(R.drawable.share_icon, "分享到动态", "timeline")

    override fun getTimelineItem(): ShareItemBean = ShareItemBean(R.drawable.share_icon, "朋友圈", "wechatMoment")


    /**
     * The default and the icon resource are the same drawable.
     */
    override fun getDefaultResId() = R.drawable.share_icon

    override fun getIconResId(): Int {
        return R.drawable.share_icon
    }
}
