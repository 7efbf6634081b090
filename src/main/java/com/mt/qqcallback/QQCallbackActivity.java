/*
 * Receives the payment result that the QQ wallet app sends back and turns it into EventBus events
 * before closing itself. The API handle created in onCreate parses both the launch intent and any
 * later intent, calling onOpenResponse, which fills a QQWalletPayEvent, posts an extra PayEvent
 * when a QQ-wallet payment succeeds, shows a toast when the event does not report success, posts
 * the wallet event and finishes.
 */
package com.mt.qqcallback;

import android.content.Intent;
import android.os.Bundle;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;
import com.velvatra.lux.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import app.log.Logger;
import app.pay.PayEvent;
import pay.qqwallet.QQWalletPayEvent;
import res.R;
import app.toast.ToastUtils;

public class QQCallbackActivity extends BaseActivity implements IOpenApiListener {
    public static final String TAG;
    private IOpenApi openApi;

    static {
        AppMethodBeat.i(4162);
        TAG = QQCallbackActivity.class.getSimpleName();
        AppMethodBeat.o(4162);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qq_callback;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        AppMethodBeat.i(4158);
        super.onCreate(bundle);
        Logger.e(TAG, "QQ支付结果解析页启动......");
        // Created here and reused by onNewIntent, which relies on onCreate having run first.
        this.openApi = OpenApiFactory.getInstance(this, "qq key");
        this.openApi.handleIntent(getIntent(), this);
        AppMethodBeat.o(4158);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppMethodBeat.i(4159);
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the result now being parsed.
        setIntent(intent);
        this.openApi.handleIntent(intent, this);
        AppMethodBeat.o(4159);
    }

    @Override
    public void onOpenResponse(BaseResponse baseResponse) {
        AppMethodBeat.i(4160);
        Logger.e(TAG, "QQ支付结果解析页开始解析......");
        QQWalletPayEvent qQWalletPayEvent = new QQWalletPayEvent();
        if (baseResponse == null) {
            qQWalletPayEvent.stateCode = -4;
            qQWalletPayEvent.errorMsg = "QQ支付返回参数为null";
        } else if (baseResponse instanceof PayResponse) {
            PayResponse payResponse = (PayResponse) baseResponse;
            String responseInfo = (((" apiName:" + payResponse.apiName) + " serialnumber:" + payResponse.serialNumber) + " isSucess:" + payResponse.isSuccess()) + " retCode:" + payResponse.retCode + " retMsg:" + payResponse.retMsg;
            Logger.e(TAG, "QQ Wallet Response:" + responseInfo);
            // The assignments below come after this copy, so they override any stateCode or
            // errorMsg it may have set.
            qQWalletPayEvent.copyFrom((PayResponse) baseResponse);
            if (payResponse.isSuccess()) {
                if (!payResponse.isPayByWeChat()) {
                    Logger.e(TAG, "QQ Wallet支付成功！:" + (responseInfo + " transactionId:" + payResponse.transactionId + " payTime:" + payResponse.payTime + " callbackUrl:" + payResponse.callbackUrl + " totalFee:" + payResponse.totalFee + " spData:" + payResponse.spData));
                    qQWalletPayEvent.stateCode = 1;
                    // Listeners for the generic pay event receive the channel name "QQWallet" and
                    // the transaction id as the message.
                    PayEvent payEvent = new PayEvent();
                    payEvent.code = "QQWallet";
                    payEvent.message = payResponse.transactionId;
                    EventBus.getDefault().post(payEvent);
                }
            } else {
                Logger.e(TAG, "QQ Wallet支付失败！");
                qQWalletPayEvent.stateCode = 0;
                qQWalletPayEvent.errorMsg = payResponse.retMsg;
                EventBus.getDefault().post(qQWalletPayEvent);
            }
        } else {
            qQWalletPayEvent.stateCode = -4;
            qQWalletPayEvent.errorMsg = "QQ支付返回参数异常";
        }
        Logger.e(TAG, qQWalletPayEvent.toString());
        if (!qQWalletPayEvent.isSuccess()) {
            showErrorToast();
        }
        EventBus.getDefault().post(qQWalletPayEvent);
        // The activity exists only to parse the result, so it closes after every response.
        finish();
        AppMethodBeat.o(4160);
    }

    private void showErrorToast() {
        AppMethodBeat.i(4161);
        ToastUtils.showShortToast(getString(R.string.pay_failed));
        AppMethodBeat.o(4161);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
