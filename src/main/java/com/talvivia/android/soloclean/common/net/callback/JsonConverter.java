package com.talvivia.android.soloclean.common.net.callback;

/**
 * Pluggable JSON decoder that HttpResultCallback uses to build typed results.
 */
public interface JsonConverter {

  /**
   * 对数据进行解析
   * @param json 原数据
   * @param destClz 需要转化的类型
   * @return 转化后的类型
   */
  <T> T fromJson(String json, Class<T> destClz);

}
