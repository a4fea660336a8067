package com.evledex.scanlib.module.operate.task;

import com.evledex.scanlib.net.request.body.json.JsonRequest2;

import org.json.JSONException;
import org.json.JSONObject;

public class OperateParams implements JsonRequest2 {
    private final String uuid;
    private final String passId;
    private final String uid;
    private final String token;
    private final String phoneMask;

    public OperateParams(String uuid, String passId, String uid, String token, String phoneMask) {
        this.uuid = uuid;
        this.passId = passId;
        this.uid = uid;
        this.token = token;
        this.phoneMask = phoneMask;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("uuid", uuid);
            json.put("passId", passId);
            json.put("uid", uid);
            json.put("token", token);
            json.put("phoneMask", phoneMask);
            json.put("platform", "Android");
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
