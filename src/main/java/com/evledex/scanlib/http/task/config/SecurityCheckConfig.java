package com.evledex.scanlib.http.task.config;

import com.evledex.scanlib.net.api.model.response.SecurityResponse;
import com.evledex.scanlib.net.response.data.ReportPayload;

import org.json.JSONObject;

public class SecurityCheckConfig extends TaskConfig {
    @Override
    public String getPath() {
        return "/scan/security";
    }

    @Override
    public ReportPayload parse(JSONObject json) {
        return new SecurityResponse(json);
    }
}
