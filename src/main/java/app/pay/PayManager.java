/*
 * Routes a payment request to Alipay, WeChat, a union-based channel, UnionPay or QQ Wallet, chosen
 * by the channel string in the request model. One lazily created instance holds the WeChat API, a
 * cached QQ API and a counter for QQ serial numbers; reset dismisses PayFlow work and clears the
 * QQ state. Alipay reports back through the caller's PayResultCallback after its status is parsed
 * on the main thread, and the union-based channels report through PayFlow polling. QQ problems are
 * posted as QQWalletPayEvent on the default EventBus, and WeChat problems are shown as toasts.
 */
package app.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.unionpay.UPPayAssistEx;
import com.elralix.pay.entity.AliParser;
import com.elralix.pay.entity.PayRequestModel;
import com.elralix.pay.entity.QQWalletPayItem;
import com.elralix.pay.entity.WxPackage;
import com.velvatra.environment.EnvironmentService;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import org.greenrobot.eventbus.EventBus;

import pay.callback.ChannelConfigCallback;
import pay.callback.PayResultCallback;
import pay.flow.PayFlow;
import pay.flow.PayTypes;
import app.log.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import pay.qqwallet.QQWalletPayEvent;
import io.reactivex.schedulers.Schedulers;
import app.toast.ToastUtils;
import union.UnionPayLauncher;
import union.UnionPayRequest;

/**
 * 支付相关管理类
 */
public class PayManager {
    public static final String SUCCESS_CODE = "9000";
    private static final String CANCEL_CODE = "6001";
    private static final String TAG;

    static {
        AppMethodBeat.i(19024);
        TAG = PayManager.class.getSimpleName();
        AppMethodBeat.o(19024);
    }

    /**
     * Created from the environment's context in the constructor; registerWxApp recreates it if it
     * is null.
     */
    private IWXAPI wxApi;
    /**
     * Built on first use by getQqApi with that call's activity and app id, and kept until reset.
     */
    private IOpenApi qqApi;
    /**
     * Source of QQ request serial numbers; starts at 1, rises by one for each built request, and
     * reset sets it back to 1.
     */
    private int serialCounter = 1;

    private PayManager() {
        AppMethodBeat.i(19010);
        wxApi = WXAPIFactory.createWXAPI(EnvironmentService.getInstance().getContext(), null);
        AppMethodBeat.o(19010);
    }

    /**
     * The nested class's static initializer creates the instance the first time getInstance
     * touches it, and class loading runs that initializer once.
     */
    private static class InstanceHolder {
        private static PayManager INSTANCE;

        static {
            AppMethodBeat.i(19009);
            INSTANCE = new PayManager();
            AppMethodBeat.o(19009);
        }
    }


    public static PayManager getInstance() {
        AppMethodBeat.i(19011);
        PayManager payManager = InstanceHolder.INSTANCE;
        AppMethodBeat.o(19011);
        return payManager;
    }

    private void registerWxApp(String appId) {
        AppMethodBeat.i(19012);
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(EnvironmentService.getInstance().getContext(), null);
        }
        wxApi.registerApp(appId);
        AppMethodBeat.o(19012);
    }

    /**
     * Only forwards to PayFlow.loadPayChannels; nothing is stored on this object.
     */
    public void setPayCallback(String payScene, ChannelConfigCallback callback) {
        AppMethodBeat.i(19013);
        PayFlow.loadPayChannels(payScene, callback);
        AppMethodBeat.o(19013);
    }

    public void pay2(Activity activity, PayRequestModel payModel, PayResultCallback callback) {
        AppMethodBeat.i(19014);
        // A null model fails at once through the callback; an unrecognised channel does nothing
        // and never calls it.
        if (payModel == null) {
            if (callback != null) {
                callback.onFailure();
            }
            AppMethodBeat.o(19014);
            return;
        }
        if ("ALIPAY".equals(payModel.getPayChannel())) {
            payAlipay(activity, payModel.getAlipayPrepay(), callback);
        } else if ("WEIXIN".equals(payModel.getPayChannel())) {
            // The WeChat and QQ paths take no callback, so their outcome is not reported through
            // PayResultCallback here.
            payWeixin(payModel.getWeixinPrepay());
        } else if ("UNION_ALIPAY".equals(payModel.getPayChannel()) || "UNION_WEIXIN".equals(payModel.getPayChannel())) {
            payThroughUnion(activity, payModel, callback);
        } else if ("UNION_PAY".equals(payModel.getPayChannel())) {
            payUnion(activity, payModel, callback);
        } else if ("QQ".equals(payModel.getPayChannel())) {
            payQq(activity, payModel);
        }
        AppMethodBeat.o(19014);
    }

    private void payUnion(Activity activity, PayRequestModel payModel, PayResultCallback callback) {
        AppMethodBeat.i(19015);
        // getUnionPrepay() must not be null here because it is dereferenced; the transaction
        // number is read from the app prepay map under the key tn.
        if (payModel.getUnionPrepay().unionAppPrepay != null) {
            UPPayAssistEx.startPay(activity, "", "", payModel.getUnionPrepay().unionAppPrepay.get("tn"), "00");
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
        AppMethodBeat.o(19015);
    }

    private void payWeixin(WxPackage wxPackage) {
        AppMethodBeat.i(19016);
        Log.d(TAG, "pay with Wx");
        // Checks run in order: parameters, WeChat installed, supported API level; each failure
        // shows a toast and returns before any request is built.
        if (wxPackage == null || TextUtils.isEmpty(wxPackage.appId) || wxApi == null) {
            ToastUtils.showShortToast("请检查参数配置");
            AppMethodBeat.o(19016);
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showShortToast("请先安装微信后完成支付");
            AppMethodBeat.o(19016);
            return;
        }
        if (wxApi.getWXAppSupportAPI() < 0x22000001) {
            ToastUtils.showShortToast("请升级微信至最新版本后完成支付");
            AppMethodBeat.o(19016);
            return;
        }
        registerWxApp(wxPackage.appId);
        PayReq req = new PayReq();
        req.appId = wxPackage.appId;
        req.partnerId = wxPackage.partnerId;
        req.prepayId = wxPackage.prepayId;
        req.nonceStr = wxPackage.noncestr;
        req.timeStamp = wxPackage.timestamp;
        req.packageValue = wxPackage.packageValue;
        req.sign = wxPackage.sign;
        // Unlike PayHelper, extData is taken as is from the package's extra field, with no prefix
        // joined on.
        req.extData = wxPackage.extra;
        wxApi.sendReq(req);
        AppMethodBeat.o(19016);
    }

    private void payAlipay(final Activity activity, final String paySign, final PayResultCallback callback) {
        AppMethodBeat.i(19017);
        Log.d(TAG, "pay with Ali,paySign:" + paySign);
        // An empty sign only shows a toast; the callback is not called.
        if (TextUtils.isEmpty(paySign)) {
            ToastUtils.showShortToast("请检查参数配置");
            AppMethodBeat.o(19017);
            return;
        }
        // payAliSync runs on an I/O thread and blocks inside the Alipay task; the result string is
        // then parsed on the main thread.
        Flowable.<String>create(emitter -> payAliSync(activity, paySign, emitter), BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PaySubscriber<String>() {
            @Override
            public void onNext(String result) {
                AppMethodBeat.i(19004);
                super.onNext(result);
                if (callback == null) {
                    AppMethodBeat.o(19004);
                    return;
                }
                AliParser parser = new AliParser(result);
                String resultStatus = parser.getResultStatus();
                // Maps the parsed status: "9000" gives onSuccess, "6001" gives onCancel, and
                // anything else, such as "4000" or an empty status, gives onFailure.
                if (SUCCESS_CODE.equals(resultStatus)) {
                    callback.onSuccess();
                } else if (CANCEL_CODE.equals(resultStatus)) {
                    callback.onCancel();
                } else {
                    callback.onFailure();
                }
                AppMethodBeat.o(19004);
            }

            @Override
            public void onError(Throwable t) {
                AppMethodBeat.i(19005);
                super.onError(t);
                if (callback != null) {
                    callback.onFailure();
                }
                AppMethodBeat.o(19005);
            }
        });
        AppMethodBeat.o(19017);
    }

    private static void payAliSync(Activity activity, String paySign, FlowableEmitter emitter) throws Exception {
        AppMethodBeat.i(19023);
        // A null or finishing activity emits nothing, so the subscriber's onNext and onError are
        // never reached and the callback stays silent.
        if (activity == null || activity.isFinishing()) {
            AppMethodBeat.o(19023);
            return;
        }
        emitter.onNext(new PayTask(activity).pay(paySign, true));
        emitter.onComplete();
        AppMethodBeat.o(19023);
    }

    private void payThroughUnion(Activity activity, PayRequestModel payModel, PayResultCallback callback) {
        AppMethodBeat.i(19018);
        if (payModel.getUnionPrepay() == null || TextUtils.isEmpty(payModel.getPayChannel())) {
            ToastUtils.showShortToast("请检查参数配置");
            AppMethodBeat.o(19018);
            return;
        }
        UnionPayRequest request = new UnionPayRequest();
        request.channel = PayTypes.toChannelCode(payModel.getPayChannel());
        // A non-empty QR code sends the whole union prepay object as JSON; otherwise only its app
        // prepay part is serialized.
        if (!TextUtils.isEmpty(payModel.getUnionPrepay().qrCode)) {
            request.payload = JSON.toJSONString(payModel.getUnionPrepay());
        } else {
            if (payModel.getUnionPrepay() != null) {
                request.payload = JSON.toJSONString(payModel.getUnionPrepay().unionAppPrepay);
            }
        }

        // Launch and polling start together; the callback is handed only to PayFlow polling, not
        // to the launcher.
        UnionPayLauncher.getInstance(activity).start(request);
        PayFlow.startPolling(activity, payModel.isOrder, payModel.orderNo, payModel.payNo, callback);
        AppMethodBeat.o(19018);
    }

    private IOpenApi getQqApi(Activity activity, String appId) {
        AppMethodBeat.i(19019);
        // The first activity and app id win; later calls with another app id reuse the cached API
        // until reset.
        if (qqApi == null) {
            qqApi = OpenApiFactory.getInstance(activity, appId);
        }
        IOpenApi iOpenApi = qqApi;
        AppMethodBeat.o(19019);
        return iOpenApi;
    }

    public boolean isQqPayAvailable(Activity activity, String appId) {
        AppMethodBeat.i(19020);
        // Both checks must pass: mobile QQ installed and supporting the pay API.
        boolean available = getQqApi(activity, appId).isMobileQQInstalled() && getQqApi(activity, appId).isMobileQQSupportApi("pay");
        AppMethodBeat.o(19020);
        return available;
    }


    public void payQq(Activity activity, PayRequestModel payModel) {
        AppMethodBeat.i(19021);
        // A missing model or QQ item posts an event with state -1 instead of throwing.
        if (payModel == null || payModel.getQqWalletPayItem() == null) {
            QQWalletPayEvent qqWalletPayEvent = new QQWalletPayEvent(-1, "支付参数异常");
            EventBus.getDefault().post(qqWalletPayEvent);
            AppMethodBeat.o(19021);
            return;
        }
        QQWalletPayItem qqWalletPayItem = payModel.getQqWalletPayItem();
        if (!isQqPayAvailable(activity, qqWalletPayItem.appId)) {
            QQWalletPayEvent qqWalletPayEvent = new QQWalletPayEvent();
            // The state codes separate the two reasons: -2 when QQ is not installed, -3 when it is
            // installed but lacks pay API support.
            if (!getQqApi(activity, qqWalletPayItem.appId).isMobileQQInstalled()) {
                qqWalletPayEvent.stateCode = -2;
                qqWalletPayEvent.errorMsg = "QQ 未安装";
            } else if (!getQqApi(activity, qqWalletPayItem.appId).isMobileQQSupportApi("pay")) {
                qqWalletPayEvent.stateCode = -3;
                qqWalletPayEvent.errorMsg = "QQ 版本低于5.3.0";
            }
            Logger.error(TAG, qqWalletPayEvent.toString());
            EventBus.getDefault().post(qqWalletPayEvent);
            AppMethodBeat.o(19021);
            return;
        }

        PayApi api = new PayApi();
        // Seconds since the epoch, truncated by integer division; for example 12345 ms gives 12.
        api.timeStamp = System.currentTimeMillis() / 1000;
        api.callbackScheme = qqWalletPayItem.callbackScheme;
        api.appId = qqWalletPayItem.appId;
        api.appId = qqWalletPayItem.appId;
        api.nonce = qqWalletPayItem.nonceStr;
        api.tokenId = qqWalletPayItem.prepayId;
        api.bargainorId = qqWalletPayItem.mchId;
        api.sig = qqWalletPayItem.sign;
        api.sigType = qqWalletPayItem.signType;
        api.pubAcc = qqWalletPayItem.pubAcc;
        api.pubAccHint = qqWalletPayItem.pubAccHint;
        // Post-increment, so the first request after construction or reset gets "1" and the next
        // gets "2".
        api.serialNumber = "" + serialCounter++;
        // Only requests that pass the SDK's checkParams are executed; the rest post the same -1
        // event as missing parameters.
        if (api.checkParams()) {
            getQqApi(activity, qqWalletPayItem.appId).execApi(api);
        } else {
            QQWalletPayEvent qqWalletPayEvent = new QQWalletPayEvent(-1, "支付参数异常");
            EventBus.getDefault().post(qqWalletPayEvent);
        }
        AppMethodBeat.o(19021);
    }

    public void reset() {
        AppMethodBeat.i(19022);
        // Clears PayFlow state and the cached QQ API, so the next QQ call builds one for its own
        // app id, and restarts serial numbers at 1.
        PayFlow.dismissAll();
        qqApi = null;
        serialCounter = 1;
        AppMethodBeat.o(19022);
    }
}
