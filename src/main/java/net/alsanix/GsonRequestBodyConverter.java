package net.alsanix;

import e.k.d.e_2;
import e.k.d.s;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import k.m_2;

import m.h_2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class GsonRequestBodyConverter<T> implements h_2<T, RequestBody> {
  private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private final e_2 gson;
  private final s<T> adapter;

  public GsonRequestBodyConverter(e_2 gson, s<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  // 将对象序列化为JSON请求体
  @Override public RequestBody a(T value) throws IOException {
    m_2 buffer = new m_2();
    // Encodes as UTF-8 to match the charset declared in JSON_MEDIA_TYPE; the two must change
    // together.
    Writer writer = new OutputStreamWriter(buffer.v0(), UTF_8);
    e.k.d.x.c_2 jsonWriter = gson.w(writer);
    adapter.i(jsonWriter, value);
    // Closed before the buffer is read below, so no written text is still held in the writer
    // chain.
    jsonWriter.close();
    
    return RequestBody.create(JSON_MEDIA_TYPE, buffer.X());
  }
}
