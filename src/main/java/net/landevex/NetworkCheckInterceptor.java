/*
 * Fails a call up front with ConnectException when the application context reports no
 * connectivity, so no request is sent; RetryWithDelay treats that exception as retryable.
 */
package net.landevex;

import com.garvevel.jbt.EbaoApplication;

import app.common.NetworkUtils;

import java.io.IOException;
import java.net.ConnectException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class NetworkCheckInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!NetworkUtils.isConnected(EbaoApplication.getAppContext())) {
            throw new ConnectException();
        }
        return chain.proceed(chain.request());
    }
}
