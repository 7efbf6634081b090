/*
 * Turns the WeChat SDK and QQ SDK callbacks into one abstract onShareResult call carrying the
 * platform, a ShareResult and a reason string. WeChat replies arrive through onResp and QQ replies
 * through onComplete, onError and onCancel, so one subclass instance can be given to both SDKs.
 */
package share.dispatch;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.velvatra.share.model.SharePlatform;
import com.velvatra.share.model.ShareResult;

import org.json.JSONObject;

/**
 * 分享回调接口
 */
public abstract class ShareListener implements IWXAPIEventHandler, IUiListener {

    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * Maps the WeChat error code: ERR_OK gives Success, ERR_USER_CANCEL gives Cancel, and
     * ERR_AUTH_DENIED or any other code gives Failed; the platform is always Wechat.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        ShareResult shareResult = ShareResult.Success;
        String message = "";
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                message = "";
                shareResult = ShareResult.Success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                shareResult = ShareResult.Cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                shareResult = ShareResult.Failed;
                break;
            default:
                shareResult = ShareResult.Failed;
                break;
        }

        onShareResult(SharePlatform.Wechat, shareResult, message);
    }

    @Override
    public void onComplete(Object value) {
        // The QQ reply is parsed as JSON text and counts as success only when the integer read
        // from it equals 0; a null value or non-JSON text throws, is caught and is reported as
        // Failed.
        try {
            JSONObject jsonObj = new JSONObject(value.toString());
            boolean success = jsonObj.optInt("") == 0;
            onShareResult(SharePlatform.QQ, success ? ShareResult.Success : ShareResult.Failed, success ? "" : "");
        } catch (Exception e) {
            e.printStackTrace();
            onShareResult(SharePlatform.QQ, ShareResult.Failed, "");
        }
    }

    @Override
    public void onError(UiError uiError) {
        onShareResult(SharePlatform.QQ, ShareResult.Failed, "");
    }

    @Override
    public void onCancel() {
        onShareResult(SharePlatform.QQ, ShareResult.Cancel, "");
    }

    /**
     * Protected, yet ShareManager calls it directly, which works only because both classes sit in
     * the share.dispatch package.
     */
    protected abstract void onShareResult(SharePlatform platform, ShareResult shareResult, String reason);
}
