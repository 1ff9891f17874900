/*
 * Chooses between network and cache by current connectivity. When connected, the request is forced
 * to the network and the response is rewritten to be cacheable for maxAge seconds. When offline,
 * the request is forced to the cache, a toast is shown on the UI thread, and the response is given
 * a stale-tolerant cache header. Connectivity is checked again after the call, so the branch taken
 * on the response can differ from the one taken on the request.
 */
package net.landevex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.common.LogUtils;
import app.common.NetworkUtils;
import app.init.ToastUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheControlInterceptor implements Interceptor {

	private Context context;
	private static final String TAG = "HTTP";
	private Handler mainHandler;
	public CacheControlInterceptor(Context context) {
		this.context = context;
		this.mainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        //根据缓存时间
        int maxAge = 60; // read from cache for 60 s
        //在线的时候意味着60秒内读取缓存
        int maxStale = 60 * 60 * 24 * 3; // tolerate 3-days stale
        Request newRequest;
        if (NetworkUtils.isConnected(context)) {
        	newRequest = request.newBuilder()//如果有网络,则走网络
        			.cacheControl(CacheControl.FORCE_NETWORK)
        			.build();
        } else {//否则走缓存
        	newRequest = request.newBuilder()
        			.cacheControl(CacheControl.FORCE_CACHE)
        			.build();
        }
        Response response = chain.proceed(newRequest);
        if (NetworkUtils.isConnected(context)) {
        	/**
        	 * 有网情况下，直接走网络
        	 */
        	LogUtils.log(TAG, "60s load cache "+newRequest.cacheControl().toString());
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    //cache for 60 s,同一时间段内，直接读取上次请求成功的结果，无需再请求数据
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build();

        } else {
        	/**
        	 * 无网络直接走缓存
        	 */
        	// 判断网络  不可用提示用户
        	//无网 弹窗 显示当前网络不通,已加载缓存

			this.mainHandler.post(new Runnable() {

				@Override
				public void run() {
					// This runs on the main looper through mainHandler, not on whichever thread is
					// calling intercept.
					ToastUtils.showErrorToast("当前网络无法访问，已为您加载缓存");
				}

			});
        	
        	LogUtils.log(TAG, " no network load cache");
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    // 3 days stale
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
    }

}
