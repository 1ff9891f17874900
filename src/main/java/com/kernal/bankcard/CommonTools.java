/*
 * Stateless helpers for the scan screens: screen size and full-screen mode, turning a picked image
 * Uri into a file path, and writing a Bitmap as JPEG into CoreSetup.savePicturePath. Each method
 * stands alone, and saveBitmap is the only one that reads the shared settings.
 */
package com.kernal.bankcard;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 屏幕、路径与图片保存的工具方法
 */
public class CommonTools {

    /**
     * 屏幕的实际分辨率（含虚拟按键区域），单位 px
     */
    public Point getScreenSize(Activity activity) {
        Point point = new Point();
        // getRealSize also counts the status and navigation bar areas, so the point can be larger
        // than the window.
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return point;
    }

    /**
     * 隐藏虚拟按键并全屏（沉浸模式，滑动边缘时临时出现）
     */
    public void hiddenVirtualButtons(View decorView) {
        // setSystemUiVisibility replaces every flag set earlier rather than adding to them.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 控件尺寸的基数：屏幕的短边
     */
    public int getBaseSize(Point screenSize) {
        // Example: 1080 x 1920 gives 1080, and so does 1920 x 1080, so the base stays the same
        // when the screen turns.
        return Math.min(screenSize.x, screenSize.y);
    }

    /**
     * Uri 对应的文件路径：file Uri 取其路径，content Uri 查媒体库的 DATA 列；查不到时为 null
     */
    public String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // DATA column.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 以 JPEG 保存到 CoreSetup.savePicturePath 下的 name，返回文件路径；保存失败时为 null
     */
    public String saveBitmap(Context context, Bitmap bitmap, String name) {
        File dir = new File(CoreSetup.savePicturePath);
        if (!dir.exists()) {
            // If mkdirs fails, opening the stream below throws and the method returns null.
            dir.mkdirs();
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
