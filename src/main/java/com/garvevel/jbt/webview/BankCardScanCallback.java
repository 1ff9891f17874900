/*
 * Turns the bank-card scanner's outcome into a JavaScript call on the page. A successful response
 * is serialised to JSON and passed to the request's success function; an OcrException is
 * serialised and passed to its fail function.
 */
package com.garvevel.jbt.webview;

import android.text.TextUtils;

import com.garvevel.ocr.bank.BankCardScan;
import com.garvevel.ocr.bank.ScanBankResponse;
import com.garvevel.ocr.ex.OcrException;

import app.common.JsonUtils;

public class BankCardScanCallback implements BankCardScan.BankCardScanLinstener {
    private final BankCardScanAction action;

    public BankCardScanCallback(BankCardScanAction action) {
        this.action = action;
    }

    @Override
    public void fail(OcrException exception) {
        // The fail function is optional, so an empty name drops the error. success has no such
        // check because scanBankCardAction only starts a scan when success is set.
        if (!TextUtils.isEmpty(action.request.fail)) {
            action.webInterface.callJs(action.request.fail, JsonUtils.toJson(exception));
        }
    }

    @Override
    public void success(ScanBankResponse response) {
        String cardInfoJson = JsonUtils.toJson(response);
        action.webInterface.callJs(action.request.success, cardInfoJson);
    }
}
