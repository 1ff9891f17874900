/*
 * Rebuilds each outgoing request with three additions: the Builder's extra headers, a User-Agent
 * built from the device's base agent plus network type and language, and the authorization value
 * held by SessionManager. The authorization is added for every URL except the sign-in path. That
 * value is the one TokenSavingInterceptor stores from responses, so the two interceptors share
 * session state.
 */
package net.landevex;

import android.text.TextUtils;

import com.garvevel.jbt.EbaoApplication;

import app.common.NetworkUtils;
import app.common.UserAgentUtils;
import app.init.ResUtils;
import app.user.SessionManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestHeaderInterceptor implements Interceptor {
	
		  //请求头
		  private Map<String, String> headers;

		  private CookieJar cookieJar;
		  
		  //构造函数
		  public RequestHeaderInterceptor(Builder builder) {
		    this.headers = builder.headers;
		  }

		//拦截方法
		  @Override public Response intercept(Chain chain) throws IOException {
		    Request.Builder builder = chain.request().newBuilder();
		    HttpUrl httpUrl = chain.request().url();
		    //添加头部
		    if (headers!=null && headers.size() > 0) {
		      Set<String> keys = headers.keySet();
		      for (String headerKey : keys) {
		        builder.addHeader(headerKey, headers.get(headerKey));
		      }
		    }
			  String netType = NetworkUtils.getNetworkType(EbaoApplication.getAppContext());
			  /**
			   * 添加UA头部，自定义userAgent
			   */
			  String language = ResUtils.getResources().getConfiguration().locale.getLanguage();
	          // Falls back to the default locale's language when the resources' locale gives none.
	          if (language == null) {
	              language = Locale.getDefault().getLanguage();
	          }
		  String mPlatformTemplet = " app/1.0 NetType/%s Language/%s JBT JingBaoTong/1.0";
		  // replace changes every match, so both 1.0 strings in the template become 1.3.24, while
		  // the two %s slots stay in place for netType and language.
		  mPlatformTemplet = mPlatformTemplet.replace("app", "EBao")
					.replace("1.0", "1.3.24")
					.replace("JBT", "JBT/164");

		  // The template is appended to the base agent before formatting, so the first %s receives
		  // netType and the second receives the language code.
		  String newuserAgent =  String.format(UserAgentUtils.getUserAgent(EbaoApplication.getAppContext()).concat(mPlatformTemplet), netType, language);
		  /**
		   * 替换userAgent
		   */
		  builder.removeHeader("User-Agent")
				  .addHeader("User-Agent", newuserAgent);
		  
		  /**
		   * 登录接口无需添加Authorization头部
		   */
		  if(!httpUrl.toString().contains("/acme/rest/v1/auth/signin")) {
			  // The sign-in check above is a substring match on the full URL. TextUtils.isEmpty
			  // treats null and the empty string alike, so until a token has been saved no
			  // authorization header is sent.
			  String authorization = SessionManager.getInstance().getAuthorization();
				if (!TextUtils.isEmpty(authorization)) {
					builder.addHeader("authorization",authorization);
				}
		  }
		  
		  
		    return chain.proceed(builder.build());
		  }

		  //建造者模式
		  public static class Builder {
		    public final Map<String, String> headers = new HashMap<>();
			//添加请求头
		    public Builder header(String name, String value) {
		      headers.put(name, value);
		      return this;
		    }

		    //添加请求头
		    public Builder addHeaders(Map<String, String> headers) {
		      this.headers.putAll(headers);
		      return this;
		    }

		    //创建RequestHeaderInterceptor
		    public RequestHeaderInterceptor build() {
		      return new RequestHeaderInterceptor (this);
		    }
		  }
	

}
