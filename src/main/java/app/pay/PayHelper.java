/*
 * Launches WeChat and Alipay payments from one shared instance tied to an activity. getInstance
 * builds that instance once: it creates the WeChat API and keeps only a weak reference to the
 * first activity it is given. release detaches the API and clears the instance, so a later
 * getInstance starts again. WeChat requests are built from a package object and sent straight to
 * the SDK. Alipay's blocking pay call runs on an I/O thread, and its result string is parsed and
 * handed to the caller's callback on the main thread.
 */
package app.pay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elralix.pay.entity.AliParser;
import com.elralix.pay.entity.WxPackage;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.lang.ref.WeakReference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PayHelper {
    public static final String SUCCESS_CODE = "9000";
    private static final String DUPLICATE_CODE = "5000";
    private static final String CANCEL_CODE = "6001";
    private static final String PENDING_CODE = "8000";
    private static final String FAILURE_CODE = "4000";


    private static final String TAG;
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built object;
     * release sets it back to null.
     */
    private static volatile PayHelper instance;

    static {
        AppMethodBeat.i(19076);
        TAG = PayHelper.class.getSimpleName();
        instance = null;
        AppMethodBeat.o(19076);
    }

    /**
     * Weak so the helper does not keep an activity alive; isActivityAlive checks it before any
     * toast or Alipay work, and release nulls it.
     */
    private WeakReference<Activity> activityRef;
    private IWXAPI wxApi;

    public interface PayCodeCallback {
        void onResult(String type, String code);
    }

    public interface AliPayCallback {
        void onResult(String code, String msg);
    }


    private PayHelper(Activity activity) {
        AppMethodBeat.i(19063);
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        activityRef = new WeakReference<>(activity);
        AppMethodBeat.o(19063);
    }

    /**
     * The activity matters only when no instance exists; later calls return the existing helper
     * even for a different activity, until release clears it.
     */
    public static PayHelper getInstance(Activity activity) {
        AppMethodBeat.i(19064);
        if (instance == null) {
            synchronized (PayHelper.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new PayHelper(activity);
                }
            }
        }
        PayHelper payHelper = instance;
        AppMethodBeat.o(19064);
        return payHelper;
    }

    private boolean isWxSupported() {
        AppMethodBeat.i(19065);
        // Compares the installed WeChat's supported API level against a fixed minimum; any lower
        // level makes this false.
        boolean wxSupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
        AppMethodBeat.o(19065);
        return wxSupported;
    }

    private void registerWxApp(String wxAppId) {
        AppMethodBeat.i(19066);
        wxApi.registerApp(wxAppId);
        AppMethodBeat.o(19066);
    }

    /**
     * @param packageParam 微信包参数
     * @param wxAppId      微信APPID
     * @param cardNumPref  订单编号前缀, 与订单编号以"|"拼接后存入extData
     */
    public void payWx(WxPackage packageParam, String wxAppId, String cardNumPref) {
        AppMethodBeat.i(19067);
        Log.d(TAG, "pay with Wx");
        registerWxApp(wxAppId);
        // The early return needs both an unsupported WeChat and a live activity to show the toast;
        // with no live activity the method goes on to the null check.
        if (!isWxSupported() && isActivityAlive()) {
            Toast.makeText(activityRef.get(), "暂不支持钱包", Toast.LENGTH_SHORT).show();
            AppMethodBeat.o(19067);
            return;
        }

        // A null package only logs and returns, so no request is sent.
        if (packageParam == null) {
            Log.d(TAG, "init wxPay error");
            AppMethodBeat.o(19067);
            return;
        }
        PayReq req = new PayReq();
        req.appId = packageParam.appId;
        req.partnerId = packageParam.partnerId;
        req.prepayId = packageParam.prepayId;
        req.nonceStr = packageParam.noncestr;
        req.timeStamp = packageParam.timestamp;
        req.packageValue = packageParam.packageValue;
        req.sign = packageParam.sign;
        // join simply concatenates its parts, so prefix "A" and order id "42" give "A|42"; a null
        // part is appended as the text null.
        req.extData = join(cardNumPref, "|", packageParam.orderId);
        wxApi.sendReq(req);
        AppMethodBeat.o(19067);
    }


    public void payAli(final String paySign, final PayCodeCallback callback) {
        AppMethodBeat.i(19068);
        Log.d(TAG, "pay with Ali,paySign:" + paySign);
        // The blocking PayTask call runs on Schedulers.io() and the result is observed on the main
        // thread; BUFFER holds the single emitted result until the subscriber takes it.
        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                AppMethodBeat.i(19054);
                // With no live activity nothing is emitted or completed, so neither onNext nor
                // onError runs and the callback is never called.
                if (!isActivityAlive()) {
                    AppMethodBeat.o(19054);
                    return;
                }

                emitter.onNext(new PayTask(activityRef.get()).pay(paySign, true));
                emitter.onComplete();
                AppMethodBeat.o(19054);
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PaySubscriber<String>() {
            @Override
            public void onNext(String payResult) {
                AppMethodBeat.i(19026);
                super.onNext(payResult);
                // handleAliResult passes an empty type and the parsed status as the code.
                handleAliResult(payResult, callback);
                AppMethodBeat.o(19026);
            }

            @Override
            public void onError(Throwable t) {
                AppMethodBeat.i(19027);
                super.onError(t);
                // Any error in the stream reports both type and code as empty strings.
                if (callback != null) {
                    callback.onResult("", "");
                }
                AppMethodBeat.o(19027);
            }
        });
        AppMethodBeat.o(19068);
    }

    /**
     * 调用支付宝后回调
     */
    public void payAliWithResult(final String paySign, final AliPayCallback callback) {
        AppMethodBeat.i(19069);
        Log.d(TAG, "pay with Ali,paySign:" + paySign);
        // Same threading as payAli, but the callback receives the parsed status and memo instead
        // of a type and status.
        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                AppMethodBeat.i(19060);
                // As in payAli, a dead activity means no emission and no callback at all.
                if (!isActivityAlive()) {
                    AppMethodBeat.o(19060);
                    return;
                }

                emitter.onNext(new PayTask(activityRef.get()).pay(paySign, true));
                emitter.onComplete();
                AppMethodBeat.o(19060);
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PaySubscriber<String>() {
            @Override
            public void onNext(String payResult) {
                AppMethodBeat.i(19057);
                super.onNext(payResult);
                AliParser payResultParser = new AliParser(payResult);
                final String returnCode = payResultParser.getResultStatus();
                Log.d(TAG, "pay with Ali,return code:" + returnCode);
                if (callback != null) {
                    // Status and memo both come from AliParser over the raw result string; on
                    // error both are reported as empty strings instead.
                    callback.onResult(returnCode, payResultParser.getMemo());
                }
                AppMethodBeat.o(19057);
            }

            @Override
            public void onError(Throwable t) {
                AppMethodBeat.i(19058);
                super.onError(t);
                if (callback != null) {
                    callback.onResult("", "");
                }
                AppMethodBeat.o(19058);
            }
        });
        AppMethodBeat.o(19069);
    }

    private void handleAliResult(String payResult, PayCodeCallback callback) {
        AppMethodBeat.i(19070);
        AliParser payResultParser = new AliParser(payResult);
        final String returnCode = payResultParser.getResultStatus();
        Log.d(TAG, "pay with Ali,return code:" + returnCode);
        if (callback != null) {
            // The type argument is always empty here; only the status carries information.
            callback.onResult("", returnCode);
        }
        AppMethodBeat.o(19070);
    }

    public void release() {
        AppMethodBeat.i(19071);
        // wxApi is set in the constructor; clearing instance here makes the next getInstance build
        // a fresh helper bound to whatever activity it is given.
        if (wxApi != null) {
            wxApi.detach();
            activityRef = null;
            instance = null;
        }
        AppMethodBeat.o(19071);
    }

    private boolean isActivityAlive() {
        AppMethodBeat.i(19072);
        // True only while the reference exists and its activity has not been collected.
        boolean isActivityAlive = activityRef != null && activityRef.get() != null;
        AppMethodBeat.o(19072);
        return isActivityAlive;
    }

    /**
     * Plain concatenation with no separator between items; callers pass any separator as an item
     * of its own.
     */
    private static String join(String... items) {
        AppMethodBeat.i(19073);
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            sb.append(item);
        }

        AppMethodBeat.o(19073);
        return sb.toString();
    }
}
