/*
 * Stand-in for XUpdate's DefaultUpdateChecker (com.xuexiang.xupdate, not served): asks the app's
 * IUpdateHttpService for the version answer, hands it to the app's IUpdateParser and, when the
 * entity has a newer versionCode than the installed one, has the UpdateManager show the update
 * dialog; otherwise noNewVersion. A failed request or an answer the parser makes nothing of is
 * logged as an update error.
 */
package com.xuexiang.xupdate.proxy.impl;

import android.util.Log;

import com.xuexiang.xupdate.UpdateManager;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateChecker;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.util.Map;

public class DefaultUpdateChecker implements IUpdateChecker {

    private static final String TAG = "XUpdate";

    @Override
    public void checkVersion(String url, Map<String, Object> params, final UpdateManager updateManager) {
        updateManager.getHttpService().asyncGet(url, params, new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                processCheckResult(result, updateManager);
            }

            @Override
            public void onError(Throwable throwable) {
                onCheckError(throwable);
            }
        });
    }

    private void processCheckResult(final String result, final UpdateManager updateManager) {
        try {
            IUpdateParser parser = updateManager.getParser();
            if (parser.isAsyncParser()) {
                parser.parseJson(result, new IUpdateParseCallback() {
                    @Override
                    public void onParseResult(UpdateEntity updateEntity) {
                        handleEntity(updateEntity, result, updateManager);
                    }
                });
            } else {
                handleEntity(parser.parseJson(result), result, updateManager);
            }
        } catch (Exception e) {
            onCheckError(e);
        }
    }

    private void handleEntity(UpdateEntity entity, String result, UpdateManager updateManager) {
        if (entity == null) {
            onCheckError(new IllegalArgumentException("version answer not understood: " + result));
        } else if (entity.isHasUpdate() && entity.getVersionCode() > updateManager.getInstalledVersionCode()) {
            updateManager.findNewVersion(entity);
        } else {
            noNewVersion(new IllegalStateException("no new version"));
        }
    }

    /**
     * Failures only reach the log in this stub, whereas XUpdate passes them to its update-failure
     * listener, so an app listening for check errors hears nothing here.
     */
    private void onCheckError(Throwable throwable) {
        Log.e(TAG, "update check failed", throwable);
    }

    /**
     * This stub only logs the answer, where XUpdate reports no new version to that same failure
     * listener.
     */
    @Override
    public void noNewVersion(Throwable throwable) {
        Log.i(TAG, "no new version");
    }
}
