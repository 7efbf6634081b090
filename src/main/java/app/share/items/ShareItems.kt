/*
 * Builds the list of share targets from the share service in one of three ways: a fixed order, a
 * fixed order with a timeline entry inserted at a chosen position, or an order given by a list of
 * channel names. containsChannel separately tells whether a name belongs to a fixed set of five
 * third-party channels. Each getter result is added only when it is non-null, so a missing item
 * simply shortens the list.
 */
package app.share.items

import android.text.TextUtils
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.share.share.callback.ShareServices
import com.velvatra.share.share.model.ShareItemBean

object ShareItems {

    @JvmStatic
    fun containsChannel(channel: String?): Boolean {
        AppMethodBeat.i(21975)
        // Matching is exact and case-sensitive: "qqZone" returns true, while "QQZone", "timeline"
        // or null return false.
        val channelList = mutableListOf<String>(
                "wechatFriends",
                "wechatMoment",
                "qqFriends",
                "qqZone",
                "sinaWeibo",
        )
        val resultList = mutableListOf<String>()
        for (item in channelList) {
            if (TextUtils.equals(channel, item)) {
                resultList.add(item)
            }
        }
        val isContains = resultList.isNotEmpty()
        AppMethodBeat.o(21975)
        return isContains
    }



    @JvmStatic
    fun buildShareItems(isOnlyStaticChannel: Boolean = false): MutableList<ShareItemBean> {
        AppMethodBeat.i(21976)

        val items = ArrayList<ShareItemBean>()

        // Static mode returns only the app friends item and skips every third-party channel.
        if (isOnlyStaticChannel) {
            items.add(ShareServices.getShareService().getAppFriendsShareItem())
            AppMethodBeat.o(21976)
            return items
        }

        //好友
        ShareServices.getShareService().getAppFriendsShareItem()?.let {
            items.add(it)
        }

        //微信
        ShareServices.getShareService().getWechatFriendsShareItem()?.let {
            items.add(it)
        }

        //朋友圈
        ShareServices.getShareService().getWechatMomentShareItem()?.let {
            items.add(it)
        }

        //微博
        ShareServices.getShareService().getSinaWeiboShareItem()?.let {
            items.add(it)
        }

        //qq好友
        ShareServices.getShareService().getQQFriendsShareItem()?.let {
            items.add(it)
        }

        //qq空间
        ShareServices.getShareService().getQQZoomMomentShareItem()?.let {
            items.add(it)
        }

        AppMethodBeat.o(21976)
        return items
    }

    @JvmStatic
    fun shareItemsWithTimelineAt(index: Int): MutableList<ShareItemBean> {
        AppMethodBeat.i(21978)
        val allItems: MutableList<ShareItemBean> = buildShareItems()
        // The timeline item is inserted only when index is below the list size: with six items,
        // index 2 makes it the third entry, while index 6 leaves the list unchanged.
        if (allItems.count() > index) {
            ShareServices.getShareService().getTimelineShareItem()?.let {
                allItems.add(index, it)
            }
        }
        AppMethodBeat.o(21978)
        return allItems
    }

    @JvmStatic
    fun shareItemsFor(channels: List<String>?): List<ShareItemBean> {
        AppMethodBeat.i(21979)
        val items = ArrayList<ShareItemBean>()
        // Null or empty input yields an empty list; the let below only narrows the nullable list
        // for iteration.
        if (channels.isNullOrEmpty().not()) {
            channels?.let {
                for (item in it) {
                    // The output follows the caller's order, a repeated name adds its item again,
                    // and unknown names are ignored; yppFriends and bxFriends both map to the app
                    // friends item.
                    when {
                        TextUtils.equals(item, "yppFriends") || TextUtils.equals(item, "bxFriends") -> {
                            ShareServices.getShareService().getAppFriendsShareItem()?.let { shareItem ->
                                items.add(shareItem)
                            }
                        }
                        TextUtils.equals(item, "wechatFriends") -> {
                            ShareServices.getShareService().getWechatFriendsShareItem()?.let { shareItem ->
                                items.add(shareItem)
                            }
                        }
                        TextUtils.equals(item, "wechatMoment") -> {
                            ShareServices.getShareService().getWechatMomentShareItem()?.let { shareItem ->
                                items.add(shareItem)
                            }
                        }
                        TextUtils.equals(item, "qqFriends") -> {
                            ShareServices.getShareService().getQQFriendsShareItem()?.let { shareItem ->
                                items.add(shareItem)
                            }
                        }
                        TextUtils.equals(item, "qqZone") -> {
                            ShareServices.getShareService().getQQZoomMomentShareItem()?.let { shareItem ->
                                items.add(shareItem)
                            }
                        }
                        TextUtils.equals(item, "sinaWeibo") -> {
                            ShareServices.getShareService().getSinaWeiboShareItem()?.let { shareItem ->
                                items.add(shareItem)
                            }
                        }
                        TextUtils.equals(item, "timeline") -> {
                            ShareServices.getShareService().getTimelineShareItem()?.let { shareItem ->
                                items.add(shareItem)
                            }
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(21979)
        return items
    }
}
