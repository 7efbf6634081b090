/*
 * Carries one payment request: a channel code, the prepay data for that channel (an Alipay string,
 * a WxPackage, a UnionPayItem or a QQWalletPayItem), the order and pay numbers, and an order flag.
 * Objects are made by chaining the nested Builder's setters and calling build. Build copies each
 * builder field into a new model through the package-private constructor, and the model's own
 * setters allow changes afterwards. Fields never set stay null, or false for the flag.
 */
package com.elralix.pay.entity;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Serializable;

public class PayRequestModel implements Serializable {

    private String payChannel;
    private String alipayPrepay;
    private WxPackage weixinPrepay;
    private UnionPayItem unionPrepay;
    /**
     * These three fields are public, so code can read or change them directly as well as through
     * the accessors.
     */
    public String orderNo;
    public String payNo;
    public boolean isOrder;
    private QQWalletPayItem qqWalletPayItem;

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setAlipayPrepay(String alipayPrepay) {
        this.alipayPrepay = alipayPrepay;
    }

    public String getAlipayPrepay() {
        return alipayPrepay;
    }

    public void setWeixinPrepay(WxPackage weixinPrepay) {
        this.weixinPrepay = weixinPrepay;
    }

    public WxPackage getWeixinPrepay() {
        return weixinPrepay;
    }

    public void setUnionPrepay(UnionPayItem unionPrepay) {
        this.unionPrepay = unionPrepay;
    }

    public UnionPayItem getUnionPrepay() {
        return unionPrepay;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public String getPayNo() {
        return payNo;
    }

    public boolean isOrder() {
        return isOrder;
    }

    public void setOrder(boolean order) {
        isOrder = order;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public QQWalletPayItem getQqWalletPayItem() {
        return qqWalletPayItem;
    }

    public void setQqWalletPayItem(QQWalletPayItem qqWalletPayItem) {
        this.qqWalletPayItem = qqWalletPayItem;
    }

    /**
     * Package-private, so code outside this package gets a model only from Builder.build. Object
     * fields are copied by reference, so the model and the builder share the same prepay objects.
     */
    PayRequestModel(Builder builder) {
        AppMethodBeat.i(19149);
        payChannel = builder.payChannel;
        alipayPrepay = builder.alipayPrepay;
        weixinPrepay = builder.weixinPrepay;
        unionPrepay = builder.unionPrepay;
        orderNo = builder.orderNo;
        payNo = builder.payNo;
        isOrder = builder.isOrder;
        // The builder's field is spelled qQWalletPayItem while the model's is qqWalletPayItem.
        qqWalletPayItem = builder.qQWalletPayItem;
        AppMethodBeat.o(19149);
    }

    /**
     * Every setter returns the same builder for chaining, e.g. new
     * Builder().setPayChannel(PayChannel.ALIPAY).setAlipayPrepay(prepay).build().
     */
    public static class Builder {
        private String payChannel;
        private String alipayPrepay;
        private WxPackage weixinPrepay;
        private UnionPayItem unionPrepay;
        private String orderNo;
        private String payNo;
        private boolean isOrder;
        private QQWalletPayItem qQWalletPayItem;

        public Builder setPayChannel(String payChannel) {
            this.payChannel = payChannel;
            return this;
        }

        public Builder setAlipayPrepay(String alipayPrepay) {
            this.alipayPrepay = alipayPrepay;
            return this;
        }

        public Builder setWeixinPrepay(WxPackage weixinPrepay) {
            this.weixinPrepay = weixinPrepay;
            return this;
        }

        public Builder setUnionPrepay(UnionPayItem unionPrepay) {
            this.unionPrepay = unionPrepay;
            return this;
        }

        public Builder setOrderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public Builder setPayNo(String payNo) {
            this.payNo = payNo;
            return this;
        }

        /**
         * The order flag is the only value the builder exposes for reading.
         */
        public boolean isOrder() {
            return isOrder;
        }

        public Builder setOrder(boolean order) {
            isOrder = order;
            return this;
        }

        public Builder setQQWalletPayItem(QQWalletPayItem qQWalletPayItem) {
            this.qQWalletPayItem = qQWalletPayItem;
            return this;
        }

        /**
         * Each call creates a new model, so one builder can build several; reassigning builder
         * fields later does not reach models already built.
         */
        public PayRequestModel build() {
            AppMethodBeat.i(19144);
            PayRequestModel payModel = new PayRequestModel(this);
            AppMethodBeat.o(19144);
            return payModel;
        }
    }


}
