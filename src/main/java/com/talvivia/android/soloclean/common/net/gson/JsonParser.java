/*
 * Implements JsonConverter with one default-configured Gson instance that is reused for every
 * conversion.
 */
package com.talvivia.android.soloclean.common.net.gson;

import com.google.gson.Gson;
import com.talvivia.android.soloclean.common.net.callback.JsonConverter;

public class JsonParser implements JsonConverter {

  private Gson gson = new Gson();

  public JsonParser() {
  }

  @Override public <T> T fromJson(String json, Class<T> destClz) {
    return gson.fromJson(json, destClz);
  }
}
