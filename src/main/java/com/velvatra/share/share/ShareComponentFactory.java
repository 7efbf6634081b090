/*
 * Builds the ShareStrategy for each supported destination (WeChat friends, WeChat moments, QQ, QQ
 * Zone and Weibo) by wrapping the caller's callback in the matching component. Every call returns
 * a new instance, and nothing is cached or shared between calls. The listener type depends on the
 * target: the two WeChat builders take an ErrorCallback, the QQ and QQ Zone builders take a
 * QQShareListener, and the Weibo builder takes a WeiboShareListener. The caller must therefore
 * supply the listener type that its target component expects.
 */
package com.velvatra.share.share;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.share.share.callback.ErrorCallback;
import com.velvatra.share.share.callback.QQShareListener;
import com.velvatra.share.share.callback.WeiboShareListener;
import com.velvatra.share.share.strategy.QQShareComponent;
import com.velvatra.share.share.strategy.QQZoneShareComponent;
import com.velvatra.share.share.strategy.ShareStrategy;
import com.velvatra.share.share.strategy.WechatShareComponent;
import com.velvatra.share.share.strategy.WechatTimelineShareComponent;
import com.velvatra.share.share.strategy.WeiBoShareComponent;

public class ShareComponentFactory {
    public static ShareStrategy createWechatComponent(ErrorCallback callback) {
        AppMethodBeat.i(21677);
        WechatShareComponent wechatShareComponent = new WechatShareComponent(callback);
        AppMethodBeat.o(21677);
        return wechatShareComponent;
    }

    /**
     * The timeline component is the one used for WeChat moments. SharePanelActivity routes the
     * "wechatMoment" channel here.
     */
    public static ShareStrategy createWechatMomentsComponent(ErrorCallback callback) {
        AppMethodBeat.i(21678);
        WechatTimelineShareComponent wechatTimelineShareComponent = new WechatTimelineShareComponent(callback);
        AppMethodBeat.o(21678);
        return wechatTimelineShareComponent;
    }

    public static ShareStrategy createQqComponent(QQShareListener callback) {
        AppMethodBeat.i(21679);
        QQShareComponent qqShareComponent = new QQShareComponent(callback);
        AppMethodBeat.o(21679);
        return qqShareComponent;
    }

    public static ShareStrategy createQZoneComponent(QQShareListener callback) {
        AppMethodBeat.i(21681);
        QQZoneShareComponent qqZoneShareComponent = new QQZoneShareComponent(callback);
        AppMethodBeat.o(21681);
        return qqZoneShareComponent;
    }

    public static ShareStrategy createWeiboComponent(WeiboShareListener callback) {
        AppMethodBeat.i(21683);
        WeiBoShareComponent weiBoShareComponent = new WeiBoShareComponent(callback);
        AppMethodBeat.o(21683);
        return weiBoShareComponent;
    }
}
