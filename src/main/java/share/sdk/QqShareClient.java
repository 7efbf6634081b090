/*
 * Builds a parameter Bundle from a ShareBean and hands it to the QQ SDK, either for a share to a
 * QQ friend or to Qzone, with the ShareListener as the SDK callback. Each client creates its own
 * SDK instance for the given app id.
 */
package share.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.Tencent;
import com.velvatra.share.model.ShareBean;

import java.util.ArrayList;

import share.dispatch.ShareListener;

/**
 * QQ sdk 分享
 */
public class QqShareClient {

    private Activity activity;
    private Tencent tencent;

    public QqShareClient(Activity activity, String appId) {
        AppMethodBeat.i(21594);
        this.activity = activity;
        this.tencent = Tencent.createInstance(appId, activity);
        AppMethodBeat.o(21594);
    }

    public boolean isInstalled() {
        AppMethodBeat.i(21596);
        boolean result = tencent.isQQInstalled(activity);
        AppMethodBeat.o(21596);
        return result;
    }

    public void share(ShareBean shareBean, ShareListener listener) {
        AppMethodBeat.i(21597);
        // Platform code 2 selects the friend share and 3 the Qzone share; any other code sends
        // nothing, and the listener is never called.
        if (shareBean.getShareToPlatForm() == 2) {
            //分享到QQ好友
            tencent.shareToQQ(activity, buildQqBundle(shareBean), listener);
        } else if (shareBean.getShareToPlatForm() == 3) {
            //分享到QQ空间
            tencent.shareToQzone(activity, buildQzoneBundle(shareBean), listener);
        }
        AppMethodBeat.o(21597);
    }

    private Bundle buildQqBundle(ShareBean shareBean) {
        AppMethodBeat.i(21598);
        Bundle bundle = new Bundle();
        // TEXT and WEBPAGE use the same default type as IMAGE, so each of them relies on the
        // title, summary, image URL and target URL set below; any share type not listed leaves the
        // type key unset.
        switch (shareBean.getShareType()) {
            case IMAGE:
            case TEXT:
            case WEBPAGE:
                bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                break;
            case MUSIC:
                bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_AUDIO);
                bundle.putString(QQShare.SHARE_TO_QQ_AUDIO_URL, shareBean.getAudioUrl());
        }

        // These four fields are written for every share type, after the type-specific keys.
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, shareBean.getShareTitle());
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareBean.getShareDescription());
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareBean.getShareIcon());
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareBean.getShareWebPageUrl());
        AppMethodBeat.o(21598);
        return bundle;
    }

    private Bundle buildQzoneBundle(ShareBean shareBean) {
        AppMethodBeat.i(21599);
        Bundle bundle = new Bundle();
        // Qzone always uses the image-text type, whatever the bean's share type.
        bundle.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        bundle.putString(QzoneShare.SHARE_TO_QZONE_TITLE, shareBean.getShareTitle());
        bundle.putString(QzoneShare.SHARE_TO_QZONE_SUMMARY, shareBean.getShareDescription());
        // The Qzone image key takes a list, so the single icon URL is wrapped in a one-element
        // list.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(shareBean.getShareIcon());
        bundle.putStringArrayList(QzoneShare.SHARE_TO_QZONE_IMAGE_URL, imageUrls);
        bundle.putString(QzoneShare.SHARE_TO_QZONE_TARGET_URL, shareBean.getShareWebPageUrl());
        AppMethodBeat.o(21599);
        return bundle;
    }
}
