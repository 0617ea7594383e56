/*
 * Converts objects to and from JSON through one shared Gson instance, returning null without
 * parsing when the input text fails the TextUtil check.
 */
package com.solrebex.utilities;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Json 解析工具类
 * 可提供：[序列化以及反序列化]
 */
public class JsonParser {

  public static Gson gson = new Gson();

  /**
   * 支持解析类类型和复杂如 List<T>的集合类型
   */
  public static <T> T deserializeByJson(String info, Type type) {
    T t = null;
    if (TextUtil.isValidate(info))
      t = gson.fromJson(info, type);
    return t;
  }

  /**
   * 支持解析类类型
   */
  public static <T> T deserializeByJson(String info, Class<T> clz) {
    T t = null;
    if (TextUtil.isValidate(info))
      t = gson.fromJson(info, clz);
    return t;
  }

  /**
   * [序列化]
   */
  public static <T> String serializeToJson(T t){
    // A null object yields an empty string rather than the "null" text Gson would write.
    return t == null? "" : gson.toJson(t);
  }
}
