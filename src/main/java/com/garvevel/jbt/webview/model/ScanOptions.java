/*
 * Request model for scanning a code, with a scanType that defaults to 0.
 */
package com.garvevel.jbt.webview.model;

public class ScanOptions extends JSRequest {
    /**
     * 扫码类型
     */
    public int scanType = 0;
}
