/*
 * Turns the ID-card scanner's outcome into a JavaScript call on the page. The response or the
 * OcrException is serialised with JsonUtils and sent to the request's success or fail function.
 */
package com.garvevel.jbt.webview;

import android.text.TextUtils;

import com.garvevel.ocr.ex.OcrException;
import com.garvevel.ocr.id.IDCardScan;
import com.garvevel.ocr.id.ScanIDResponse;

import app.common.JsonUtils;

public class IdCardScanCallback implements IDCardScan.IDCardScanListener {
    private final IdCardScanAction action;

    public IdCardScanCallback(IdCardScanAction action) {
        this.action = action;
    }

    @Override
    public void fail(OcrException exception) {
        // The fail function is optional, so an empty name drops the error. The success path needs
        // no check because scanIDCardAction requires success before scanning.
        if (!TextUtils.isEmpty(action.request.fail)) {
            action.webInterface.callJs(action.request.fail, JsonUtils.toJson(exception));
        }
    }

    @Override
    public void success(ScanIDResponse response) {
        String json = JsonUtils.toJson(response);
        action.webInterface.callJs(action.request.success, json);
    }
}
