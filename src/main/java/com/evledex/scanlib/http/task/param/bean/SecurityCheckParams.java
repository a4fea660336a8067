package com.evledex.scanlib.http.task.param.bean;

import com.evledex.scanlib.net.request.body.json.JsonRequest2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class SecurityCheckParams implements JsonRequest2 {
    private final List<String> urls;

    public SecurityCheckParams(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public String toJson() {
        try {
            return new JSONObject().put("urls", new JSONArray(urls)).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
