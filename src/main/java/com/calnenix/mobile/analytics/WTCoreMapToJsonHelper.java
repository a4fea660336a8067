package com.calnenix.mobile.analytics;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a map, nested maps included, into a JSONObject. Null gives null.
 */
class WTCoreMapToJsonHelper {

    static JSONObject mapToJson(Map<String, ?> map) {
        if (map == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                Object value = entry.getValue();
                json.put(entry.getKey(), value instanceof Map ? mapToJson((Map<String, ?>) value) : value);
            }
        } catch (JSONException e) {
            WTCoreLog.e("mapToJson exception:" + e.getMessage());
        }
        return json;
    }
}
