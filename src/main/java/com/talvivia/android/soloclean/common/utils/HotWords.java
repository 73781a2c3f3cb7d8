/*
 * Fetches a page of hot words over HTTP, writes the parsed result to a JSON cache file and records
 * the load time; getCachedHotWords later reads that file back. The request runs asynchronously
 * with a callback, so fetchHotWords returns before the response arrives. The cache is refreshed
 * only on success, and on error the previous file stays as it was.
 */
package com.talvivia.android.soloclean.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talvivia.android.soloclean.common.net.callback.HttpResultCallback;
import com.talvivia.android.soloclean.common.net.model.CacheResult;
import com.talvivia.android.soloclean.common.net.gson.JsonParser;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class HotWords {


  public static void fetchHotWords(Context context, int page, int size) {
    try {
      // campaign is the device locale's country code in lower case, e.g. "US" becomes "us"; page
      // and size are sent as decimal strings.
      OkHttpUtils.get()
              .url("http://api1.service.example/v1/diylocker/card/hotwords")
              .addParams("page", "" + page)
              .addParams("size", "" + size)
              .addParams("campaign", context.getResources().getConfiguration().locale.getCountry().toLowerCase())
              .build()
              .execute(new HttpResultCallback<CacheResult>(new JsonParser()) {

                @Override
                public void onResponse(CacheResult hotWords, int id) {
                  handleResponse(hotWords, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                  Logger.log("getHotWords", e.toString());
                  e.printStackTrace();
                }

                public void handleResponse(CacheResult hotWords, int id) {
                  Logger.log("getHotWords", "" + hotWords.getHotWordList().size());
                  saveHotWords(hotWords);
                }
              });
    } catch (SecurityException e) {
      // A SecurityException while building or starting the request is reported to Bugly instead of
      // propagating to the caller.
      CrashReport.postCatchedException(e);
    }
  }

  public static CacheResult getCachedHotWords() {
    Gson gson = new Gson();
    String json = JsonFiles.readJsonFile(CacheDirUtils.getCacheFile("hotWords"));
    // A missing or unreadable file makes readJsonFile return an empty string, so the caller gets
    // an empty CacheResult rather than null.
    if (!TextUtils.isEmpty(json)) {
      return gson.fromJson(json, CacheResult.class);
    }
    return new CacheResult();
  }

  private static void saveHotWords(CacheResult hotWords) {
    Gson gson = new Gson();
    String json = gson.toJson(hotWords);
    JsonFiles.writeJsonFile(CacheDirUtils.getCacheDirWithSlash(), json, "hotWords");
    AppSettings.getInstance().setHotWordLoadTime(System.currentTimeMillis());
  }
}
