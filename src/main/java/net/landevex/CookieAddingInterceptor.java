/*
 * Adds each cookie string stored for the context as its own Cookie header, then passes the request
 * on; with an empty list the request goes out unchanged.
 */
package net.landevex;

import android.content.Context;

import net.cookie.CookieStore;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 将本地保存的Cookie逐条添加到请求头中
 */
public class CookieAddingInterceptor implements Interceptor {
	  
	  private Context context;
	  public CookieAddingInterceptor(Context context) {
		  this.context = context;
	  }


	  @Override public Response intercept(Chain chain) throws IOException {

		  Request.Builder builder = chain.request().newBuilder();
		  List<String> cookies = CookieStore.getCookies(context);
		  for (String cookie : cookies) {
			  // addHeader appends, so any Cookie headers already on the request are kept and these
			  // are added after them.
			  builder.addHeader("Cookie",cookie);
		  }
		  
	    return chain.proceed(builder.build());
	  }

  }
