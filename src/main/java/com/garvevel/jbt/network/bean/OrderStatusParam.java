/*
 * Extends the order payment type and product id with a result string.
 */
package com.garvevel.jbt.network.bean;

public class OrderStatusParam extends OrderParam {

    public String result;


    public OrderStatusParam(int payType, String productId, String result) {
        super(payType, productId);
        this.result = result;
    }
}
