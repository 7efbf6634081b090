/*
 * Builds the channel-config and status requests that PayFlow uses. Each static method puts its
 * arguments as named parameters into a RequestParam, turns that into a request body, and posts it
 * through the PayService instance obtained from ApiServiceManager. The ResponseResult wrapper the
 * service returns is mapped through ResponseFunc into the bare bean type, and the
 * RxSchedulers.ioToMain transformer is applied last. Nothing is sent until a caller subscribes;
 * PayFlow subscribes and keeps each Disposable in a DisposableBag.
 */
package pay.api;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;
import com.elralix.pay.entity.QueryPayOrderBean;
import com.elralix.pay.reposity.model.PayChannelConfig;
import com.elralix.pay.reposity.model.UnifyPayResponseBean;

import io.reactivex.Flowable;

/**
 * Repository for pay-related API calls.
 */
public interface PayRepository {

    /**
     * Fetch pay channel configuration for the given business type.
     */
    static Flowable<PayChannelConfig> getPayChannelConfig(String payBizType) {
        // Posts a single payBizType parameter to queryPayChannel; PayFlow.loadPayChannels is the
        // subscriber.
        Flowable<PayChannelConfig> flowable = ApiServiceManager.getInstance()
                .obtainService(PayService.class)
                .queryPayChannel(RequestParam.paramBuilder()
                        .putParam("payBizType", payBizType)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc())
                .compose(RxSchedulers.ioToMain());
        return flowable;
    }

    /**
     * Query recharge/pay order status for polling.
     */
    static Flowable<UnifyPayResponseBean> getUnifyPayResponse(String orderNo, String payNo) {
        // PayFlow passes its own orderId argument here as orderNo, once on each polling tick when
        // payOrderOnly is false.
        return ApiServiceManager.getInstance()
                .obtainService(PayService.class)
                .queryRechargeMessage(RequestParam.paramBuilder()
                        .putParam("orderNo", orderNo)
                        .putParam("payNo", payNo)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc())
                .compose(RxSchedulers.ioToMain());
    }

    /**
     * Query payment order status for polling.
     */
    static Flowable<QueryPayOrderBean> getPayOrderStatus(String orderId) {
        // Only the orderId key is sent; PayFlow calls this on each tick when it polls with
        // payOrderOnly true.
        return ApiServiceManager.getInstance()
                .obtainService(PayService.class)
                .queryPayOrder(RequestParam.paramBuilder()
                        .putParam("orderId", orderId)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc())
                .compose(RxSchedulers.ioToMain());
    }
}
