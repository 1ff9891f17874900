/*
 * Plugs Gson into Retrofit. Whenever Retrofit asks for a request or response converter, the
 * factory looks up Gson's adapter for the requested type. It then wraps that adapter, together
 * with the shared Gson, in the matching converter class, which does the actual JSON writing or
 * reading.
 */
package net.alsanix;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class GsonConverterFactory extends Converter.Factory {
  private final Gson gson;

  private GsonConverterFactory(Gson gson) {
    // Rejecting null here makes both factory methods fail when the factory is created rather than
    // on the first request.
    if (gson == null) throw new NullPointerException("gson == null");
    this.gson = gson;
  }

  public static GsonConverterFactory create() {
    return createWith(new Gson());
  }

  public static GsonConverterFactory createWith(Gson gson) {
    return new GsonConverterFactory(gson);
  }

  // 请求体转换器
  @Override public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
	  TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }

  // 响应体转换器
  @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
	  TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonResponseBodyConverter<>(gson, adapter);
  }
}
