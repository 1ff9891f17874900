/*
 * Stand-in for XUpdate's UpdateManager and its Builder (com.xuexiang.xupdate, not served): one
 * update check. update() runs the checker (DefaultUpdateChecker unless given); a newer version
 * shows the update dialog (version, release text, size; no cancel when the entity is not
 * ignorable), whose button downloads the file through the app's IUpdateHttpService into the
 * cache folder "xupdate". With background update on, an ignorable update's dialog closes when the
 * download starts; otherwise its button shows the progress.
 */
package com.xuexiang.xupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateChecker;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker;

import java.io.File;
import java.util.HashMap;

public class UpdateManager {

    private static final String TAG = "XUpdate";

    private final Context context;
    private final String updateUrl;
    private final IUpdateHttpService httpService;
    private final IUpdateChecker checker;
    private final IUpdateParser parser;
    private final boolean wifiOnly;
    private final boolean supportBackgroundUpdate;

    private UpdateManager(Builder builder) {
        context = builder.context;
        updateUrl = builder.updateUrl;
        httpService = builder.httpService;
        checker = builder.checker != null ? builder.checker : new DefaultUpdateChecker();
        parser = builder.parser;
        wifiOnly = builder.wifiOnly;
        supportBackgroundUpdate = builder.supportBackgroundUpdate;
    }

    public void update() {
        // Off Wi-Fi, this stub only logs, while XUpdate also reports a no-Wi-Fi check failure to
        // its error listener.
        if (wifiOnly && !isWifi()) {
            Log.i(TAG, "not on Wi-Fi: no update check");
            return;
        }
        checker.checkVersion(updateUrl, new HashMap<String, Object>(), this);
    }

    public IUpdateHttpService getHttpService() {
        return httpService;
    }

    public IUpdateParser getParser() {
        return parser;
    }

    public int getInstalledVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public void findNewVersion(final UpdateEntity entity) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // This is a plain AlertDialog, while XUpdate's own dialog can also offer to ignore this
        // version.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("是否升级到" + entity.getVersionName() + "版本？")
                .setMessage("新版本大小：" + entity.getSize() + "KB\n\n" + entity.getUpdateContent())
                .setPositiveButton("升级", null)
                .setCancelable(entity.isIgnorable());
        if (entity.isIgnorable()) {
            builder.setNegativeButton("取消", null);
        }
        final AlertDialog dialog = builder.show();
        final Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button.setEnabled(false);
                if (entity.isIgnorable() && supportBackgroundUpdate) {
                    dialog.dismiss();
                }
                download(entity, dialog, button);
            }
        });
    }

    private void download(final UpdateEntity entity, final AlertDialog dialog, final Button button) {
        File cacheDir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        String fileName = Uri.parse(entity.getDownloadUrl()).getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            fileName = entity.getVersionName() + ".apk";
        }
        httpService.download(entity.getDownloadUrl(), new File(cacheDir, "xupdate").getPath(), fileName,
                new IUpdateHttpService.DownloadCallback() {
                    @Override
                    public void onStart() {
                        button.setText("下载中");
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        button.setText("下载中 " + Math.round(progress * 100) + "%");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // This stub only logs and marks the button, while XUpdate goes on to
                        // install the downloaded APK, and first checks it against the entity's md5
                        // when one is set.
                        Log.i(TAG, "downloaded " + file);
                        button.setText("下载完成");
                        if (entity.isIgnorable()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(TAG, "download failed", throwable);
                        button.setText("升级");
                        button.setEnabled(true);
                    }
                });
    }

    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static class Builder {
        private final Context context;
        private String updateUrl;
        private IUpdateHttpService httpService;
        private IUpdateChecker checker;
        private IUpdateParser parser;
        private boolean wifiOnly = true;
        private boolean supportBackgroundUpdate;

        Builder(Context context) {
            this.context = context;
        }

        public Builder isWifiOnly(boolean isWifiOnly) {
            this.wifiOnly = isWifiOnly;
            return this;
        }

        public Builder updateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder updateHttpService(IUpdateHttpService updateHttpService) {
            this.httpService = updateHttpService;
            return this;
        }

        public Builder updateChecker(IUpdateChecker updateChecker) {
            this.checker = updateChecker;
            return this;
        }

        public Builder updateParser(IUpdateParser updateParser) {
            this.parser = updateParser;
            return this;
        }

        public Builder supportBackgroundUpdate(boolean supportBackgroundUpdate) {
            this.supportBackgroundUpdate = supportBackgroundUpdate;
            return this;
        }

        public void update() {
            new UpdateManager(this).update();
        }
    }
}
