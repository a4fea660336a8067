/*
 * Parses a JSON string into a JSONObject, returning null without parsing when the string is null
 * or empty.
 */
package com.huawei.mcs.oAuth.util;

import com.huawei.tep.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * JsonUtils--JSON对象转换工具类
 */
public class JsonUtils {
    /**
     * newJSONObject
     * 
     * @param jsonStr
     * @return JSONObject
     * @throws JSONException
     */
    public static JSONObject newJSONObject(String jsonStr) throws JSONException {
        if (StringUtil.isNullOrEmpty(jsonStr)) {
            return null;
        } else {
            return new JSONObject(jsonStr);
        }
    }

}
