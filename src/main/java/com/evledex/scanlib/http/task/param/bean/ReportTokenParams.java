package com.evledex.scanlib.http.task.param.bean;

import com.evledex.scanlib.net.request.body.json.JsonRequest2;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportTokenParams implements JsonRequest2 {
    private final String sceneId;
    private final String uuid;
    private final String passId;
    private final String userId;
    private final String token;
    private final String phone;

    public ReportTokenParams(String sceneId, String uuid, String passId, String userId, String token, String phone) {
        this.sceneId = sceneId;
        this.uuid = uuid;
        this.passId = passId;
        this.userId = userId;
        this.token = token;
        this.phone = phone;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("sceneId", sceneId);
            json.put("uuid", uuid);
            json.put("passId", passId);
            json.put("userId", userId);
            json.put("token", token);
            json.put("phone", phone);
            json.put("platform", "Android");
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
