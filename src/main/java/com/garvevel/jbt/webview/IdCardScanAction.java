/*
 * Starts an ID-card OCR scan after the web interface's permission request is granted. It hands the
 * scanner an IdCardScanCallback that wraps this object, so the callback can read webInterface and
 * request when the scan ends.
 */
package com.garvevel.jbt.webview;

import com.garvevel.jbt.webview.model.ScanOptions;
import com.garvevel.ocr.id.IDCardScan;
import com.yanzhenjie.permission.Action;

import java.util.List;

public class IdCardScanAction implements Action<List<String>> {
    public final WebJavaScriptInterface webInterface;
    public final ScanOptions request;
    public final boolean includeCamera;

    public IdCardScanAction(WebJavaScriptInterface webInterface, ScanOptions request, boolean includeCamera) {
        this.webInterface = webInterface;
        this.request = request;
        this.includeCamera = includeCamera;
    }

    @Override
    public void onAction(List<String> permissions) {
        IDCardScan.IDCardScanListener listener = new IdCardScanCallback(this);
        // A true includeCamera scans from a live camera preview; false imports an existing image,
        // the case scanIDCardAction chooses for scanType 1.
        if (this.includeCamera) {
            IDCardScan.getInstance().previewScan(webInterface.mActivity, listener);
        } else {
            IDCardScan.getInstance().importScan(webInterface.mActivity, listener);
        }
    }
}
