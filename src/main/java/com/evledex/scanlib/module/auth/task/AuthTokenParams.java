package com.evledex.scanlib.module.auth.task;

import com.evledex.scanlib.net.request.body.json.JsonRequest2;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthTokenParams implements JsonRequest2 {
    private final String clientId;
    private final String authCode;

    public AuthTokenParams(String clientId, String authCode) {
        this.clientId = clientId;
        this.authCode = authCode;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("clientId", clientId);
            json.put("authCode", authCode);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
