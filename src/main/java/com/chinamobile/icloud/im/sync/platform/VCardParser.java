package com.chinamobile.icloud.im.sync.platform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the sync server's JSON replies.
 */
public class VCardParser {
    /** The reply as a JSON object, or null when it is not one. */
    public static JSONObject getJsonObj(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
