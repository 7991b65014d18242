// Stand-in for the trip-security SDK's order record (com.sophon.securitydefence.bean, not served):
// an order's id, state and type as the app reports them.
package com.sophon.securitydefence.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    public final String orderId;
    public final int orderState;
    public final int orderType;

    public OrderInfo(String orderId, int orderState, int orderType) {
        this.orderId = orderId;
        this.orderState = orderState;
        this.orderType = orderType;
    }
}
