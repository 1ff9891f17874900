/*
 * Serializes one value into an in-memory UTF-8 JSON request body using Gson's streaming writer.
 */
package net.alsanix;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okio.Buffer;

import retrofit2.Converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
  /**
   * The charset declared in this media type matches the UTF-8 encoding the writer uses below.
   */
  private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private final Gson gson;
  private final TypeAdapter<T> adapter;

  public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  // 将对象序列化为JSON请求体
  @Override public RequestBody convert(T value) throws IOException {
    Buffer buffer = new Buffer();
    Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
    JsonWriter jsonWriter = gson.newJsonWriter(writer);
    adapter.write(jsonWriter, value);
    // Closing the JsonWriter flushes the OutputStreamWriter's buffered characters into the Buffer;
    // reading the bytes before this step could give a truncated body.
    jsonWriter.close();
    
    // The whole JSON is held in memory as a ByteString, so the body's length is known when it is
    // created.
    return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
  }
}
