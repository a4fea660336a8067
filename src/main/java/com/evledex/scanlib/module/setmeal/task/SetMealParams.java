package com.evledex.scanlib.module.setmeal.task;

import com.evledex.scanlib.net.request.body.json.JsonRequest2;

import org.json.JSONException;
import org.json.JSONObject;

public class SetMealParams implements JsonRequest2 {
    private final String appId;
    private final String appKey;
    private final String clientId;
    private final String token;
    private final String phone;

    public SetMealParams(String appId, String appKey, String clientId, String token, String phone) {
        this.appId = appId;
        this.appKey = appKey;
        this.clientId = clientId;
        this.token = token;
        this.phone = phone;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", appId);
            json.put("appKey", appKey);
            json.put("clientId", clientId);
            json.put("token", token);
            json.put("phone", phone);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
