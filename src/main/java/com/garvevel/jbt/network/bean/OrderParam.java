/*
 * Order request parameters, a payment type and a product id, carried as a JSRequest subtype.
 */
package com.garvevel.jbt.network.bean;

import com.garvevel.jbt.webview.model.JSRequest;

public class OrderParam extends JSRequest {

    public int payType;  //订单支付方式

    public String productId; //商品Id

    public OrderParam(int payType, String productId) {
        this.payType = payType;
        this.productId = productId;
    }
}
