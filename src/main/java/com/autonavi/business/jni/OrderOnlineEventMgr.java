/*
 * Wraps an IOrderEventMgr and forwards each post call to it unchanged, so callers depend on this
 * class while the delegate supplies the behaviour.
 */
package com.autonavi.business.jni;

public class OrderOnlineEventMgr {
    private final IOrderEventMgr mOrderEventDelegate;

    public interface IOrderEventMgr {
        void postBizOrderDetail(int detail);

        void postOrderEvent(String eventType, String eventKey, String eventValue);

        void postOrderInfo(String orderInfo);
    }

    /**
     * The delegate is not checked for null; a null delegate makes every post method throw
     * NullPointerException.
     */
    public OrderOnlineEventMgr(IOrderEventMgr iOrderEventMgr) {
        this.mOrderEventDelegate = iOrderEventMgr;
    }

    public void postOrderInfo(String orderInfo) {
        this.mOrderEventDelegate.postOrderInfo(orderInfo);
    }

    public void postOrderEvent(String eventType, String eventKey, String eventValue) {
        this.mOrderEventDelegate.postOrderEvent(eventType, eventKey, eventValue);
    }

    public void postBizOrderDetail(int detail) {
        this.mOrderEventDelegate.postBizOrderDetail(detail);
    }
}
