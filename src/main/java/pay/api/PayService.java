/*
 * Retrofit declaration of the three POST endpoints that PayRepository calls. Each takes an already
 * built RequestBody as the raw body and emits a ResponseResult wrapping its bean, which
 * PayRepository then unwraps.
 */
package pay.api;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.elralix.pay.entity.QueryPayOrderBean;
import com.elralix.pay.reposity.model.PayChannelConfig;
import com.elralix.pay.reposity.model.UnifyPayResponseBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 支付相关API接口
 *
 */
@Host("https://api.paydemo.example")
public interface PayService {

    @POST("pay/v1/queryPayChannel")
    Flowable<ResponseResult<PayChannelConfig>> queryPayChannel(@Body RequestBody requestBody);

    /**
     * Recharge status endpoint, polled with orderNo and payNo.
     */
    @POST("recharge/v1/queryRechargeMessage")
    Flowable<ResponseResult<UnifyPayResponseBean>> queryRechargeMessage(@Body RequestBody requestBody);

    //支付订单状态轮询
    @POST("playmate/v1/order/getPayOrderStatus")
    Flowable<ResponseResult<QueryPayOrderBean>> queryPayOrder(@Body RequestBody requestBody);
}
