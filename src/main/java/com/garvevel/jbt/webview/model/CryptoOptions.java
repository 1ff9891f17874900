/*
 * Request model naming a crypto operation type and the message it applies to.
 */
package com.garvevel.jbt.webview.model;

public class CryptoOptions extends JSRequest {

    /**
     * 操作类型
     */
    public String type;

    /**
     * 待加密、解密和编码的参数
     */
    public String msg;
}
