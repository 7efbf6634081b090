/*
 * Carries a wallet payment outcome: the inherited stateCode and errorMsg set by the constructors,
 * plus the raw fields of the SDK's PayResponse, which copyFrom copies over one by one. toString
 * lists all of them, with the string fields quoted.
 */
package pay.qqwallet;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
 * QQ钱包支付事件
 *
 */

public class QQWalletPayEvent extends BasePayEvent {
    /**
     * retCode through serialNumber are filled only by copyFrom and are not interpreted here; an
     * event built by a constructor alone leaves them at 0 or null.
     */
    public int retCode;
    public String retMsg;
    public String apiName;
    public int apiMark;
    //QQ钱包订单号
    public String transactionId;
    //支付时间
    public String payTime;
    //支付时的price
    public String totalFee;
    //sdk支付接口回调地址
    public String callbackUrl;
    public String spData;
    public String serialNumber;

    public QQWalletPayEvent() {
    }

    /**
     * errorMsg stays null with this constructor.
     */
    public QQWalletPayEvent(int stateCode) {
        this.stateCode = stateCode;
    }

    public QQWalletPayEvent(int stateCode, String errorMsg) {
        this.stateCode = stateCode;
        this.errorMsg = errorMsg;
    }

    /**
     * Copies the ten response fields and leaves stateCode and errorMsg unchanged, so those must be
     * set through a constructor. A null payResp throws NullPointerException.
     */
    public void copyFrom(PayResponse payResp) {
        this.retCode = payResp.retCode;
        this.retMsg = payResp.retMsg;
        this.apiName = payResp.apiName;
        this.apiMark = payResp.apiMark;
        this.transactionId = payResp.transactionId;
        this.payTime = payResp.payTime;
        this.totalFee = payResp.totalFee;
        this.callbackUrl = payResp.callbackUrl;
        this.spData = payResp.spData;
        this.serialNumber = payResp.serialNumber;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(19154);
        // String fields are wrapped in single quotes, so a null one prints as 'null', while
        // stateCode, retCode and apiMark print bare.
        String sb = "QQWalletPayEvent{" +
                "" +
                // BasePayEvent
                ", stateCode=" + stateCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", retCode=" + retCode +
                ", retMsg='" + retMsg + '\'' +
                ", apiName='" + apiName + '\'' +
                ", apiMark=" + apiMark +
                ", transactionId='" + transactionId + '\'' +
                ", payTime='" + payTime + '\'' +
                ", totalFee='" + totalFee + '\'' +
                ", callbackUrl='" + callbackUrl + '\'' +
                ", spData='" + spData + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                '}';
        AppMethodBeat.o(19154);
        return sb;
    }
}
