/*
 * Holds an order data manager, an online event manager and an order info string with no setters.
 * Instances come only from the nested Builder, because the constructor is private.
 */
package com.autonavi.business.jni;

public class OrderConfig {
    private OrderDataManager mOrderDataMgr;
    private String mOrderInfo;
    private OrderOnlineEventMgr mOrderOnlineEventMgr;

    private OrderConfig() {
    }

    public static class Builder {
        private OrderDataManager mOrderDataMgr;
        private boolean mOrderEnable;
        private String mOrderInfo;
        private OrderOnlineEventMgr mOrderOnlineEventMgr;

        public Builder setOrderConfigMgr(OrderDataManager orderDataManager) {
            this.mOrderDataMgr = orderDataManager;
            return this;
        }

        public Builder setOrderOnlineEventMgr(OrderOnlineEventMgr orderOnlineEventMgr) {
            this.mOrderOnlineEventMgr = orderOnlineEventMgr;
            return this;
        }

        public Builder setOrderInfo(String orderInfo) {
            this.mOrderInfo = orderInfo;
            return this;
        }

        /**
         * Copies the three fields as they stand, and unset ones stay null. Later Builder calls do
         * not change a config that is already built.
         */
        public OrderConfig build() {
            OrderConfig orderConfig = new OrderConfig();
            orderConfig.mOrderDataMgr = this.mOrderDataMgr;
            orderConfig.mOrderOnlineEventMgr = this.mOrderOnlineEventMgr;
            orderConfig.mOrderInfo = this.mOrderInfo;
            return orderConfig;
        }
    }

    /**
     * Both manager getters return Object, so callers must cast back to OrderDataManager or
     * OrderOnlineEventMgr.
     */
    public Object getOrderDataMgr() {
        return this.mOrderDataMgr;
    }

    public Object getOrderOnlineEventMgr() {
        return this.mOrderOnlineEventMgr;
    }

    public String getOrderInfo() {
        return this.mOrderInfo;
    }
}
