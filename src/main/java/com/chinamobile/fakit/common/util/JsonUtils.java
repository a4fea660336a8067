/*
 * Converts between JSON text and objects with Gson, routing each conversion through the imported
 * instrumentation helper instead of calling Gson directly. A new Gson is built on every call, so
 * no configuration or state carries over between calls. isGoodJson accepts only text whose
 * top-level value is an object, and loadCallLogsFromJson expects a top-level array and converts
 * its elements in order.
 */
package com.chinamobile.fakit.common.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class JsonUtils {

    public static Object fromJson(String jsonString, Class<?> pojoCalss) {
        Object pojo;
        Gson gson = new Gson();
        pojo = NBSGsonInstrumentation.fromJson(gson,jsonString, pojoCalss);
        return pojo;
    }

    /**
     * 判断是否是Json对象结构
     */
    public static boolean isGoodJson(String json) {
        // Null or "" returns false without parsing.
        if (TextUtils.isEmpty(json) ){
            return false ;
        }
        try {
            // Valid JSON whose top-level value is an array or a primitive, such as "[1]" or "5",
            // parses but still returns false.
            return new JsonParser().parse(json).isJsonObject();
        } catch (JsonSyntaxException e) {
            System.out.println("exception");
            return false;
        }
    }


    /**
     * 将Json数组逐个解析为指定类型的列表
     */
    public static  <T> List<T> loadCallLogsFromJson(String json,Class<T> clz) {
        // A top-level value that is not an array makes this cast throw ClassCastException, and
        // malformed text throws JsonSyntaxException; neither is caught here.
        JsonArray array = (JsonArray) new JsonParser().parse(json);
        List<T> logs = new ArrayList<T>();
        Gson gson = new Gson();
        for (int i = 0; i < array.size(); i++) {
            JsonElement bean = array.get(i);
            T log = NBSGsonInstrumentation.fromJson(gson, bean,clz);
            logs.add(log);
        }
        return logs;
    }

    public static String toJson(Object src) {
        Gson gson = new Gson();
        return NBSGsonInstrumentation.toJson(gson, src);
    }
}
