/*
 * Wraps Gson for converting between JSON text and objects, routing parse and serialize calls
 * through NBSGsonInstrumentation instead of calling Gson directly. The parsing helpers swallow
 * errors: fromJson returns null, parseListFromJson returns the items parsed so far, and isGoodJson
 * returns false on a syntax error. The serializers create a fresh Gson on each call and let
 * exceptions propagate to the caller.
 */
package com.chinamobile.mcloud.client.migrate.utils;

import android.text.TextUtils;

import com.chinamobile.core.util.log.logger.Logger;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: JsonUtils
 */
@NBSInstrumented
public class JsonUtils {
    /**
     * json字符串转实体类对象
     *
     * @param jsonStr json字符串
     * @param clazz   类
     * @return 实体类对象，解析失败返回null
     */
    public static Object fromJson(String jsonStr, Class<?> clazz) {
        try {
            Gson gson = new Gson();
            // Any exception, such as malformed JSON or a type mismatch, yields null, so callers
            // must check the result for null.
            return NBSGsonInstrumentation.fromJson(gson, jsonStr, clazz);
        } catch (Exception e) {
            Logger.i("JsonUtils", "parse error" + clazz.getSimpleName());
            return null;
        }
    }

    /**
     * 判断是否为json字符串
     *
     * @param input json字符串
     * @return 是否为json字符串
     */
    public static boolean isGoodJson(String input) {
        if (StringUtils.isEmpty(input)) {
            return false;
        }
        try {
            // Only a top-level object counts: "{}" gives true, while "[1,2]" or "42" parse fine
            // but return false.
            JsonElement jsonElement = new JsonParser().parse(input);
            if (jsonElement.isJsonObject()) {
                return true;
            }
        } catch (JsonSyntaxException jse) {
            System.out.println("exception");
            return false;
        }
        return false;
    }

    /**
     * 从json串中解析出list列表
     *
     * @param json      json字符串
     * @param elsParent 放在list的对象类型
     * @return 解析出的列表
     */
    public static <T> List<T> parseListFromJson(String json, Class<T> elsParent) {
        List<T> ets = new ArrayList<T>();
        try {
            if (TextUtils.isEmpty(json)) {
                return ets;
            }
            JsonElement rootElement = new JsonParser().parse(json);
            Gson gson = new Gson();
            // The cast throws ClassCastException when the root is not an array, for example an
            // object; the catch then returns the still-empty list.
            JsonArray jsonArray = (JsonArray) rootElement;

            // Each element is converted separately; if one fails, the items before it stay in the
            // returned list and the rest are dropped, so a bad third element gives a two-item
            // list.
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonElement jsonElement = jsonArray.get(i);
                T item = NBSGsonInstrumentation.fromJson(gson, jsonElement, elsParent);
                ets.add(item);
            }
        } catch (Exception e) {
            Logger.i("JsonUtils", "parse error" + elsParent.getSimpleName());
        }
        return ets;
    }

    /**
     * 实体类对象转json字符串
     *
     * @param object 实体类对象
     * @return json字符串
     */
    public static String toJson(Object object) {
        Gson gson = new Gson();
        return NBSGsonInstrumentation.toJson(gson, object);
    }

    /**
     * 无视内部类
     *
     * @param object
     * @return
     */
    public static String toJsonIgnoreInner(Object object) {
        // disableInnerClassSerialization makes Gson exclude non-static inner classes, so fields of
        // such types are left out of the output.
        Gson gson = new GsonBuilder().disableInnerClassSerialization().create();

        if (gson instanceof Gson)
            return NBSGsonInstrumentation.toJson(gson, object);
        else
            return gson.toJson(object);
    }
}
