package com.obvivan.sdkplugin.bean;

/**
 * A payment that already has a server order number (the order_no from orders/create).
 */
public class GFPayInfo {

    private String orderNo;

    public GFPayInfo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public String toString() {
        return "GFPayInfo{" +
                "orderNo='" + orderNo + '\'' +
                '}';
    }
}
