/*
 * Implements XUpdate's IUpdateHttpService. asyncGet fetches the update check's body as a string,
 * and download streams a file to disk; both are queued on one lazily created OkHttpClient shared
 * by every instance. Each url first goes through resolve. Every outcome reaches the callback
 * through a main-looper Handler, since OkHttp runs its callbacks on its own threads; that includes
 * url errors found before sending. All failure paths end in onError, and a failed download also
 * deletes its partial file.
 */
package app.network.update.service;

import android.os.Handler;
import android.os.Looper;

import com.garvevel.jbt.env.Environment;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The update check's HTTP side, over OkHttp. A relative url (such as RemoteApi.UPDATE_URL) is
 * resolved against the API host; params go into the query. Every callback comes on the main
 * thread.
 */
public class UpdateHttpService implements IUpdateHttpService {

    private static OkHttpClient httpClient;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized, so concurrent first calls create only one client; that client uses OkHttp's
     * defaults, not ApiClient's client.
     */
    private static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    private static HttpUrl resolve(String url) {
        HttpUrl resolved = HttpUrl.get(Environment.getDefaultApiHost()).resolve(url);
        if (resolved == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        return resolved;
    }

    @Override
    public void asyncGet(String url, Map<String, Object> params, final Callback callBack) {
        Request request;
        try {
            HttpUrl.Builder builder = resolve(url).newBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // String.valueOf turns each value into text, so numbers pass as digits and a null
                // value as "null".
                builder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
            request = new Request.Builder().url(builder.build()).build();
        } catch (IllegalArgumentException e) {
            // Url errors go through the same main-thread path as network errors, so callers see a
            // single failure route.
            postError(callBack, e);
            return;
        }
        getHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including when the status
                // check throws.
                try (ResponseBody body = response.body()) {
                    // Non-2xx codes become an IOException, so a 404 reaches onError as "HTTP 404"
                    // instead of reaching onSuccess with an error page.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The body is read on OkHttp's thread; only the finished string is posted to
                    // the main thread.
                    final String result = body.string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(result);
                        }
                    });
                } catch (IOException e) {
                    postError(callBack, e);
                }
            }
        });
    }

    private void postError(final Callback callBack, final Throwable e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(e);
            }
        });
    }

    /**
     * Saves url's body as path/fileName, reporting the progress each time it grows by a percent.
     */
    @Override
    public void download(String url, String path, String fileName, final DownloadCallback callback) {
        final File file = new File(path, fileName);
        Request request;
        try {
            request = new Request.Builder().url(resolve(url)).build();
        } catch (IllegalArgumentException e) {
            postDownloadError(callback, e);
            return;
        }
        // Called directly on the caller's thread, and only once the url resolves. A bad url never
        // triggers onStart and goes straight to onError.
        callback.onStart();
        getHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postDownloadError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length; no progress is then
                    // posted, but the file is still written.
                    final long total = body.contentLength();
                    // Creates the target folder first, since FileOutputStream fails when the
                    // folder is missing.
                    file.getParentFile().mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int percent = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // Progress is posted only when the whole percent grows. For example,
                            // with total 200000, the first 8192 bytes give 819200 / 200000 = 4,
                            // which is more than 0, so progress 0.04096 is posted and percent
                            // becomes 4. A later chunk that leaves the percent unchanged posts
                            // nothing, and one large chunk can skip several percents.
                            if (total > 0 && done * 100 / total > percent) {
                                percent = (int) (done * 100 / total);
                                final float progress = done / (float) total;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(progress, total);
                                    }
                                });
                            }
                        }
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    // Removes a partly written file, so a failed download leaves nothing
                    // half-finished at path/fileName.
                    file.delete();
                    postDownloadError(callback, e);
                }
            }
        });
    }

    private void postDownloadError(final DownloadCallback callback, final Throwable e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
            }
        });
    }
}
