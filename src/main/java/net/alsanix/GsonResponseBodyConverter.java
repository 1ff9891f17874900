package net.alsanix;

import e.k.d.e_2;
import e.k.d.s;

import java.io.IOException;
import java.io.Reader;

import m.h_2;

import okhttp3.ResponseBody;

public final class GsonResponseBodyConverter<T> implements h_2<ResponseBody, T> {
  private final e_2 gson;
  private final s<T> adapter;

  public GsonResponseBodyConverter(e_2 gson, s<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  // 将响应体反序列化为对象，结束后关闭响应体
  @Override public T a(ResponseBody value) throws IOException {
    Reader reader = value.charStream();
    e.k.d.x.a jsonReader = gson.v(reader);
    try {
    	// The body is closed whether parsing returns or throws, so the response is released on
    	// both paths.
    	return adapter.e(jsonReader);
    } finally {
      value.close();
    }
  }
}
