/*
 * Reads one value of the adapter's type from a response body's character stream, and closes the
 * body whether parsing succeeds or throws.
 */
package net.alsanix;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;

import retrofit2.Converter;

import okhttp3.ResponseBody;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Gson gson;
  private final TypeAdapter<T> adapter;

  public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  // 将响应体反序列化为对象，结束后关闭响应体
  @Override public T convert(ResponseBody value) throws IOException {
    // charStream decodes with the charset given in the body's content type, and uses UTF-8 when
    // none is given.
    Reader reader = value.charStream();
    JsonReader jsonReader = gson.newJsonReader(reader);
    try {
    	return adapter.read(jsonReader);
    } finally {
      value.close();
    }
  }
}
