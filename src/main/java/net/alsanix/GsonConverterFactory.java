package net.alsanix;

import e.k.d.e_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import m.h_2;
import m.s;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Converter factory for the adapter layer; both converters it makes share the one gson instance
 * held here.
 */
public final class GsonConverterFactory extends h_2.a {
  private final e_2 gson;

  private GsonConverterFactory(e_2 gson) {
    // Null is rejected here, so a missing instance fails at construction instead of on the first
    // request.
    if (gson == null) throw new NullPointerException("gson == null");
    this.gson = gson;
  }

  public static GsonConverterFactory create() {
    // Each call builds its own default instance, so factories made this way share no
    // configuration.
    return createWith(new e_2());
  }

  public static GsonConverterFactory createWith(e_2 gson) {
    return new GsonConverterFactory(gson);
  }

  // 请求体转换器
  @Override public h_2<?, RequestBody> c(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, s retrofit) {
	  // The adapter is resolved once, when the converter is built, and reused for every value it
	  // writes.
	  e.k.d.s<?> adapter = gson.p(e.k.d.w.a.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }

  // 响应体转换器
  @Override public h_2<ResponseBody, ?> d(Type type,
      Annotation[] annotations, s retrofit) {
	  e.k.d.s<?> adapter = gson.p(e.k.d.w.a.get(type));
    return new GsonResponseBodyConverter<>(gson, adapter);
  }
}
