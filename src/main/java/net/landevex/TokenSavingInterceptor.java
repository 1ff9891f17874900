/*
 * Passes each request on unchanged. When the response carries a non-empty Authorization header, it
 * stores that value in SessionManager for RequestHeaderInterceptor to send on later calls. The
 * response itself is returned untouched.
 */
package net.landevex;

import android.text.TextUtils;

import app.user.SessionManager;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;

public class TokenSavingInterceptor implements Interceptor {
	
	// 判断MediaType是否可读
    private boolean isTextualMediaType(MediaType type) {
		// Reports whether a media type is readable text: any text type, or a subtype containing
		// form-urlencoded, json, xml or html. For example, application/json gives true and
		// image/png gives false.
		if (type == null) {
			return false;
		} else {
			if ((type.type() != null) && "text".equals(type.type())) {
				return true;
			} else {
				String subtype = type.subtype();
				if (subtype != null) {
					subtype = subtype.toLowerCase();
					if (subtype.contains("x-www-form-urlencoded") || subtype.contains("json")
							|| subtype.contains("xml") || subtype.contains("html")) {
						return true;
					}
				}
			}
		}
		return false;
	}
    // 保存响应头中返回的Authorization
    @Override
	public Response intercept(Chain chain) throws IOException {
    	Response response = chain.proceed(chain.request());
    	Headers headers = response.newBuilder().build().headers();
		String authorization = headers.get("Authorization");

		if (!TextUtils.isEmpty(authorization)) {
			SessionManager.getInstance().setAuthorization(authorization);
		}
		return response;
    }

}
