package com.chinamobile.icloud.im.sync.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON bodies sent to the contact sync server.
 */
public class JSONObjectFactory {
    private static final JSONObjectFactory INSTANCE = new JSONObjectFactory();

    public static JSONObjectFactory getInstance() {
        return INSTANCE;
    }

    /** The error-code report: who, which client, and the collected codes under key; null on error. */
    public JSONObject createErroCodeCollect(Auth auth, String apkVersion, String clientType, String userId,
                                            String key, JSONArray codes) {
        try {
            JSONObject params = new JSONObject();
            params.put("session", auth.getSession());
            params.put("user_id", userId);
            params.put("device_id", auth.getDeviceId());
            params.put("version", apkVersion);
            params.put("client_type", clientType);
            params.put(key, codes);
            JSONObject json = new JSONObject();
            json.put("method", "collectErrorCode");
            json.put("params", params);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
