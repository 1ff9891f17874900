/**
 * Stand-in for the ID-card camera library's CardSavePath: a folder for the recognition's pictures,
 * each call giving a new JPEG path in it (the folder is made on first use).
 */
package com.ocr.idcard.camera.recog;

import android.content.Context;

import java.io.File;

import kernal.idcard.camera.SavePath;

public class CardSavePath implements SavePath {
    private static final String FOLDER = "idcard";
    private final File dir;

    /** external: the app's external files folder (the internal one when there is none), else the internal one. */
    public CardSavePath(Context context, boolean external) {
        File base = external ? context.getExternalFilesDir(null) : null;
        dir = new File(base != null ? base : context.getFilesDir(), FOLDER);
    }

    public CardSavePath(String path) {
        dir = new File(path);
    }

    private String newPath(String kind) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, kind + "_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    @Override
    public String getFullPicPath() {
        return newPath("full");
    }

    @Override
    public String getCropPicPath() {
        return newPath("crop");
    }

    @Override
    public String getHeadPicPath() {
        return newPath("head");
    }
}
