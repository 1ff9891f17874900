/*
 * Builds a shared OkHttp client and turns Retrofit service interfaces into implementations that
 * use it. init must run before createService or createServiceWithRx, because both hand the static
 * httpClient to Retrofit and it stays null until init sets it. init also fills the public
 * trustedHosts list from the environment's API hosts. The two service factories differ only in
 * call adapter: one returns LiveData-wrapped results, the other RxJava 3 types, while the URL
 * checks stand apart from the client.
 */
package app.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.garvevel.jbt.EbaoApplication;
import com.garvevel.jbt.env.Environment;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import app.common.AppInfo;
import app.common.LogUtils;
import app.http.data.SslUtils;
import app.init.Preconditions;
import app.network.livedata.LiveDataCallAdapterFactory;
import net.alsanix.GsonConverterFactory;
import net.landevex.NetworkCheckInterceptor;
import net.landevex.RequestHeaderInterceptor;
import net.landevex.TokenSavingInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClient {
    private static final String LOG_TAG = "a";

    private static final int[] API_VERSIONS = {1};
    private static final int TIMEOUT_MS = 30000;
    private static OkHttpClient httpClient;
    private static Context appContext;
    public static List<String> trustedHosts = new ArrayList<>();

    public static String getLogTag() {
        return LOG_TAG;
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }


    /**
     * Each call builds a new Retrofit instance: the Gson converter parses bodies, and the LiveData
     * factory handles service methods declared to return LiveData.
     */
    public static <S> S createService(String baseUrl, Class<S> clazz) {
        Preconditions.checkNotNull(baseUrl);
        Preconditions.checkNotNull(clazz);
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .baseUrl(baseUrl)
                .client(httpClient)
                .build();
        return retrofit.create(clazz);
    }

    public static <S> S createServiceWithRx(String baseUrl, Class<S> clazz) {
        Preconditions.checkNotNull(baseUrl);
        Preconditions.checkNotNull(clazz);
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .client(httpClient)
                .build();
        return retrofit.create(clazz);
    }

    /**
     * Only the application context is stored, so the static field never holds the caller's
     * context. Calling init again rebuilds httpClient, and services created earlier keep the
     * client they were built with.
     */
    public static void init(Context context, boolean showLog) {
        appContext = context.getApplicationContext();
        refreshTrustedHosts();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The logging interceptor is added before every other interceptor, so it runs first in
        // OkHttp's application chain and logs each request before the header interceptor adds the
        // version header. BODY level logs full request and response bodies.
        if (showLog) {
            HttpLoggingInterceptor.Logger networkLogger = new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    LogUtils.log(getLogTag(), message);
                }
            };
            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(networkLogger);
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logInterceptor);
            builder.addNetworkInterceptor(new StethoInterceptor());
        }

        String appVersion = AppInfo.getVersionName(EbaoApplication.getAppContext());
        RequestHeaderInterceptor requestHeader = new RequestHeaderInterceptor.Builder()
                .header("version", appVersion)
                .build();

        // SslUtils supplies the socket factory and its trust manager as a pair, which OkHttp's
        // sslSocketFactory overload takes together.
        SslUtils.SslConfig sslCfg = SslUtils.createDefault();

        // Connect, read and write each time out after 30000 ms. The pool keeps up to 8 idle
        // connections alive for 15 seconds. Application interceptors run in the order added:
        // network check, then the version header, then token saving.
        builder.connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .addInterceptor(new NetworkCheckInterceptor())
                .addInterceptor(requestHeader)
                .retryOnConnectionFailure(true)
                .connectionPool(new ConnectionPool(8, 15, TimeUnit.SECONDS))
                .addInterceptor(new TokenSavingInterceptor())
                .sslSocketFactory(sslCfg.sslSocketFactory, sslCfg.trustManager);
        httpClient = builder.build();
    }

    /**
     * Clearing first keeps a repeated init from leaving stale or duplicate hosts, so the list
     * always ends with two entries: the hosts of the default API URL and of the N22 API URL.
     */
    private static void refreshTrustedHosts() {
        trustedHosts.clear();
        Uri apiUri = Uri.parse(Environment.getDefaultApiHost());
        trustedHosts.add(apiUri.getHost());

        Uri n22Uri = Uri.parse(Environment.getN22ApiHost());
        trustedHosts.add(n22Uri.getHost());
    }

    public static boolean isValidUri(Uri uri) {
        return uri != null && !TextUtils.isEmpty(uri.getHost());
    }

    /**
     * Null or empty strings return false before any parsing; otherwise the URL must parse to a
     * non-empty host, so a relative path such as /login returns false.
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return isValidUri(Uri.parse(url));
    }
}
