package com.chinamobile.icloud.im.aoe.util;

import com.chinamobile.icloud.im.aoe.mode.AoiMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the JSON payload of a contacts push, e.g.
 * {"method":"auto-sync","updateTime":"...","confirm":{"text":"..."}}.
 */
public class AoiJSONParser {
    /** Returns null when the text is not such a JSON object. */
    public static AoiMessage parserResult(String text) {
        try {
            JSONObject json = new JSONObject(text);
            JSONObject confirm = json.optJSONObject("confirm");
            return new AoiMessage(json.optString("method", null), json.optString("updateTime", null),
                    confirm != null, confirm == null ? null : confirm.optString("text", null));
        } catch (JSONException e) {
            return null;
        }
    }
}
