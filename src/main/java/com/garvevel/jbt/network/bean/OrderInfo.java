/*
 * Public-field pair of a payment type code and an order string.
 */
package com.garvevel.jbt.network.bean;

public class OrderInfo {

    public int payType;
    public String orderInfo;
}
