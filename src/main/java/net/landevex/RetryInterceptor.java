/*
 * Resends the same request while the response is not 2xx, making up to maxRetries extra calls;
 * with maxRetries 2, a call that keeps failing is sent three times and the last failed response is
 * returned.
 */
package net.landevex;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 响应不成功时重新请求，最多重试maxRetries次
 */
public class RetryInterceptor implements Interceptor {
	public int maxRetries;

	public RetryInterceptor(int maxRetries) {
		this.maxRetries = maxRetries;
	}


	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();//原始请求
		Response response = chain.proceed(request);
		int retryCount = 0;
		
		while (!response.isSuccessful() && retryCount < maxRetries) {
			retryCount++;
			// Each failed response is closed before the next call so its resources are released.
			response.close();
			response = chain.proceed(request);
		}
		return response;
	}
}
