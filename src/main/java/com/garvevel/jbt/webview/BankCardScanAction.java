/*
 * Starts a bank-card OCR scan after the web interface's permission request is granted. It hands
 * the scanner a BankCardScanCallback that wraps this object, so the callback can later read
 * webInterface and request and answer the page.
 */
package com.garvevel.jbt.webview;

import com.garvevel.jbt.webview.model.ScanOptions;
import com.garvevel.ocr.bank.BankCardScan;
import com.yanzhenjie.permission.Action;

import java.util.List;

public class BankCardScanAction implements Action<List<String>> {
    public final WebJavaScriptInterface webInterface;
    public final ScanOptions request;
    public final boolean includeCamera;

    public BankCardScanAction(WebJavaScriptInterface webInterface, ScanOptions request, boolean includeCamera) {
        this.webInterface = webInterface;
        this.request = request;
        this.includeCamera = includeCamera;
    }

    @Override
    public void onAction(List<String> permissions) {
        BankCardScan.BankCardScanLinstener listener = new BankCardScanCallback(this);
        // When includeCamera is true, a live camera preview is opened. When it is false, an
        // existing image is imported; the caller sets this for scanType 1, which also skips the
        // CAMERA permission.
        if (this.includeCamera) {
            BankCardScan.getInstance().previewScan(this.webInterface.mActivity, listener);
        } else {
            BankCardScan.getInstance().importScan(this.webInterface.mActivity, listener);
        }
    }
}
