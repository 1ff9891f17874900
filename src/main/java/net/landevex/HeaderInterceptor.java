/*
 * Adds a fixed set of name/value headers to every request it intercepts. The set comes either from
 * a map passed in or from the nested Builder, and in the Builder case the interceptor uses the
 * Builder's map directly.
 */
package net.landevex;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

	public class HeaderInterceptor implements Interceptor {
	  //请求头
	  private Map<String, String> headers;

	  //构造函数
	  public HeaderInterceptor(Map<String, String> headers) {
	    this.headers = headers;
	  }

	  //拦截方法
	  @Override public Response intercept(Chain chain) throws IOException {
	    Request.Builder builder = chain.request().newBuilder();
	    //添加请求头
	    if (headers != null && headers.size() > 0) {
	      Set<String> keys = headers.keySet();
	      for (String headerKey : keys) {
	        // addHeader appends, so a name that is already on the request ends up with two values.
	        builder.addHeader(headerKey, headers.get(headerKey));
	      }
	    }
	    return chain.proceed(builder.build());
	  }

	  //建造者模式
	  public static class Builder {
	    public final Map<String, String> headers = new HashMap<>();

	    //添加请求头
	    public Builder header(String name, String value) {
	      // put replaces any earlier value for the same name, so the last call wins.
	      headers.put(name, value);
	      return this;
	    }

	    //添加请求头
	    public Builder addHeaders(Map<String, String> headers) {
	      this.headers.putAll(headers);
	      return this;
	    }

	    //创建HeaderInterceptor
	    public HeaderInterceptor build() {
	      return new HeaderInterceptor(this);
	    }
	  }

	  //构造函数
	  public HeaderInterceptor(Builder builder) {
	    // The builder's map is kept, not copied, so headers added to the builder after build()
	    // still reach this interceptor.
	    headers = builder.headers;
	  }
	}
