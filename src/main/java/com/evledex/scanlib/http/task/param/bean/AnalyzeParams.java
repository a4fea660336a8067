package com.evledex.scanlib.http.task.param.bean;

import com.evledex.scanlib.net.request.body.json.JsonRequest2;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyzeParams implements JsonRequest2 {
    private final String content;
    private final String codeType;

    public AnalyzeParams(String content, String codeType) {
        this.content = content;
        this.codeType = codeType;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            json.put("codeType", codeType);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
