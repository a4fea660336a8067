package com.evledex.scanlib.http.task.config;

import com.evledex.scanlib.net.api.model.response.TokenResponse;
import com.evledex.scanlib.net.response.data.ReportPayload;

import org.json.JSONObject;

public class ReportTokenConfig extends TaskConfig {
    @Override
    public String getPath() {
        return "/scan/reportToken";
    }

    @Override
    public ReportPayload parse(JSONObject json) {
        return new TokenResponse(json);
    }
}
