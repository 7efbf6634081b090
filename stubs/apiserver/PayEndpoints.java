package apiserver;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the pay part (pay.api.PayService): the channels of a pay scene and the two order
 * status queries. A billing stand-in: every order answers unpaid, unless a test itself puts
 * "paid:" + order number into the store.
 */
final class PayEndpoints {
    private PayEndpoints() {
    }

    static void register() {
        ApiServer.route("POST", "/pay/v1/queryPayChannel", call -> {
            if (call.string("payBizType") == null) {
                throw new ApiServer.Fail("40001", "payBizType is required");
            }
            List<Map<String, String>> types = Arrays.asList(type("ALIPAY", "支付宝"), type("WEIXIN", "微信"),
                    type("QQ", "QQ钱包"), type("UNION_PAY", "云闪付"));
            return Map.of("payTypes", types);
        });
        ApiServer.route("POST", "/recharge/v1/queryRechargeMessage", call -> {
            String orderNo = call.string("orderNo");
            Map<String, String> order = new LinkedHashMap<>();
            order.put("orderNo", orderNo);
            order.put("payNo", call.string("payNo"));
            order.put("state", paid(call, orderNo) ? "COMPLETE" : "WAIT_PAY");
            return order;
        });
        ApiServer.route("POST", "/playmate/v1/order/getPayOrderStatus", call ->
                Map.of("paySuccess", paid(call, call.string("orderId"))));
    }

    private static boolean paid(ApiServer.Call call, String orderNo) {
        return orderNo != null && Boolean.TRUE.equals(call.server.store.get("paid:" + orderNo));
    }

    private static Map<String, String> type(String channel, String name) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("payChannel", channel);
        m.put("name", name);
        return m;
    }
}
