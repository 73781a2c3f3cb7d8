/*
 * Turns an OkHttp response into the callback's result type. The body is read once as text and
 * logged. It is then returned unchanged when the type argument is String, or passed to the
 * JsonConverter otherwise.
 */
package com.talvivia.android.soloclean.common.net.callback;

import com.talvivia.android.soloclean.common.utils.Logger;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class HttpResultCallback<T> extends Callback<T> {

  JsonConverter converter;

  public HttpResultCallback(JsonConverter converter) {
    this.converter = converter;
  }

  @Override public T parseNetworkResponse(Response response, int id) throws IOException {
    String string = response.body().string();
    Logger.log("OkHttpClient-GenericsCallback", string);
    // The target type comes from the generic superclass, so a subclass must name T concretely, as
    // in new HttpResultCallback<Foo>(c) {}.
    ParameterizedType superclass = (ParameterizedType) getClass().getGenericSuperclass();
    Type genType = superclass.getActualTypeArguments()[0];
    Class<T> clazz = (Class<T>) genType;

    if (clazz == String.class) {
      //noinspection unchecked
      return (T) string;
    }

    return converter.fromJson(string, clazz);
  }
}
