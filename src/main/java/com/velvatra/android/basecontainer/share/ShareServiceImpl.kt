/*
 * Supplies fixed settings for a share service. The title and platform keys come back as constant
 * strings. Each share-target getter builds a new ShareItemBean from the same drawable, a
 * user-visible label and a camel-case target key. init, setShareModel, share and onShareResult
 * have empty bodies, so this class sends nothing itself. Because it is open, a subclass can
 * override these members.
 */
package com.velvatra.android.basecontainer.share

import android.content.Context
import com.velvatra.share.share.callback.IShareService
import com.velvatra.share.share.model.ShareItemBean
import com.velvatra.share.share.model.ShareModel
import res.R

open class ShareServiceImpl : IShareService {

    override fun getTitle(): String = "tangguo"
    override fun getMiniProgramUserName(): String = "小程序 key"
    override fun getWechatAppId(): String = "微信 key"
    override fun getWeiboAppKey(): String = "微博 key"
    override fun getQqAppId(): String = "qq key"

    override fun init(context: Context) {

    }

    override fun setShareModel(model: ShareModel) {
    }

    override fun share(model: ShareModel, type: Int) {

    }

    override fun onShareResult(model: ShareModel?, success: Boolean) {
    }

    /**
     * A new bean is created on every call. The label is shown to users, for example "QQ好友" for QQ
     * friends, while "qqFriends" is the target key.
     */
    override fun getQQFriendsShareItem(): ShareItemBean = ShareItemBean(R.drawable.share_icon, "QQ好友", "qqFriends")

    override fun getSinaWeiboShareItem(): ShareItemBean = ShareItemBean(R.drawable.share_icon, "微博", "sinaWeibo")

    override fun getQQZoomMomentShareItem(): ShareItemBean = ShareItemBean(R.drawable.share_icon, "QQ空间", "qqZone")

    override fun getAppFriendsShareItem(): ShareItemBean = ShareItemBean(R.drawable.share_icon, "比心好友", "yppFriends")

    override fun getWechatFriendsShareItem(): ShareItemBean = ShareItemBean(R.drawable.share_icon, "微信好友", "wechatFriends")

    override fun getTimelineShareItem(): ShareItemBean = ShareItemBean(R.drawable.share_icon, "分享到动态", "timeline")

    override fun getWechatMomentShareItem(): ShareItemBean = ShareItemBean(R.drawable.share_icon, "朋友圈", "wechatMoment")


    /**
     * The default icon and both thumbnail getters return the same share_icon drawable that every
     * share item uses.
     */
    override fun getDefaultIconRes() = R.drawable.share_icon

    override fun getMiniProgramThumbResId() = R.drawable.share_icon

    override fun getWebpageThumbResId(): Int {
        return R.drawable.share_icon
    }
}
