/**
 * Stand-in for the ID-card camera library's RecogManager: release() ends the recognition state
 * shared through the engine service (a by-path run still flagged), so the next scan starts fresh.
 */
package com.ocr.idcard.camera.recog;

import kernal.idcard.android.RecogService;

public class RecogManager {
    private static final RecogManager INSTANCE = new RecogManager();

    public static RecogManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        RecogService.isRecogByPath = false;
    }
}
