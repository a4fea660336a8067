package com.evledex.scanlib.module.auth.task;

import com.evledex.scanlib.http.task.config.TaskConfig;
import com.evledex.scanlib.net.api.model.response.TokenResponse;
import com.evledex.scanlib.net.response.data.ReportPayload;

import org.json.JSONObject;

public class AuthTokenConfig extends TaskConfig {
    @Override
    public String getPath() {
        return "/scan/authToken";
    }

    @Override
    public ReportPayload parse(JSONObject json) {
        return new TokenResponse(json);
    }
}
