package com.chinamobile.core.gson;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 把 JSON 文本解析成对象；不是合法 JSON 时返回 null
 */
public class GsonParser {

    private final Gson gson = new Gson();

    public <T> T parseJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
