/*
 * Starts a share to WeChat or QQ for one Activity and routes the results back. A WeChat share
 * keeps its client in a field so that a later handleWechatIntent on the same instance can pass the
 * reply intent to it. A QQ share uses a throwaway client, and its result comes back through
 * onActivityResult. When the target app is missing, the listener is told Failed at once, on the
 * calling thread.
 */
package share.dispatch;

import android.app.Activity;
import android.content.Intent;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.velvatra.share.model.ShareBean;
import com.velvatra.share.model.SharePlatform;
import com.velvatra.share.model.ShareResult;

import share.sdk.QqShareClient;
import share.sdk.WechatShareClient;

public class ShareManager {

    private Activity activity;
    /**
     * Null until shareToWechat runs; each call replaces it with a new client, so only the most
     * recent share receives reply intents.
     */
    private WechatShareClient wechat;

    public ShareManager(Activity activity) {
        this.activity = activity;
    }

    public static ShareManager create(Activity activity) {
        AppMethodBeat.i(21583);
        ShareManager instance = new ShareManager(activity);
        AppMethodBeat.o(21583);
        return instance;
    }


    /**
     * 分享到微信
     *
     * @param appId    WX APPID
     * @param shareBean 分享的相关信息
     */
    public void shareToWechat(String appId, ShareBean shareBean, ShareListener shareListener) {
        // The listener is not handed to the WeChat client, so it hears the WeChat result only if
        // the caller later passes it to handleWechatIntent.
        AppMethodBeat.i(21585);
        wechat = new WechatShareClient(activity, appId);
        if (wechat.isInstalled()) {
            wechat.share(shareBean);
        } else {
            shareListener.onShareResult(SharePlatform.Wechat, ShareResult.Failed, "\u68c0\u6d4b\u5230\u60a8\u624b\u673a\u672a\u5b89\u88c5\u5fae\u4fe1\uff0c\u6682\u4e0d\u80fd\u5206\u4eab\u3002");
        }
        AppMethodBeat.o(21585);
    }

    /**
     * If called before any shareToWechat on this instance, the intent is dropped silently because
     * wechat is still null.
     */
    public void handleWechatIntent(Intent intent, IWXAPIEventHandler iWXAPIEventHandler) {
        AppMethodBeat.i(21586);
        if (wechat != null) {
            wechat.handleIntent(intent, iWXAPIEventHandler);
        }
        AppMethodBeat.o(21586);
    }

    /**
     * 分享到QQ
     *
     * @param appId    QQ AppId
     * @param shareBean 分享相关信息
     */
    public void shareToQq(String appId, ShareBean shareBean, ShareListener shareListener) {
        AppMethodBeat.i(21588);
        QqShareClient qq = new QqShareClient(activity, appId);
        if (qq.isInstalled()) {
            qq.share(shareBean, shareListener);
        } else {
            shareListener.onShareResult(SharePlatform.QQ, ShareResult.Failed, "\u68c0\u6d4b\u5230\u60a8\u624b\u673a\u672a\u5b89\u88c5QQ\uff0c\u6682\u4e0d\u80fd\u5206\u4eab\u3002");
        }
        AppMethodBeat.o(21588);
    }

    /**
     * 相应回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Passes the activity result and the given listener to the static SDK method
        // onActivityResultData, so no QQ client instance is needed here.
        AppMethodBeat.i(21590);
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        AppMethodBeat.o(21590);
    }
}
