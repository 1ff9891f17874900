/*
 * Stand-in for XUpdate's IUpdateHttpService (com.xuexiang.xupdate, not served): the app's HTTP
 * side of an update check, for the version request and the download. Callbacks come on the main
 * thread.
 */
package com.xuexiang.xupdate.proxy;

import java.io.File;
import java.util.Map;

/**
 * XUpdate's interface also has asyncPost and cancelDownload, which do not exist here.
 */
public interface IUpdateHttpService {

    void asyncGet(String url, Map<String, Object> params, Callback callBack);

    void download(String url, String path, String fileName, DownloadCallback callback);

    interface Callback {
        void onSuccess(String result);

        void onError(Throwable throwable);
    }

    interface DownloadCallback {
        void onStart();

        /** progress runs from 0 to 1; total is the length in bytes, -1 when unknown. */
        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onError(Throwable throwable);
    }
}
