package com.evledex.scanlib.http.task.config;

import com.evledex.scanlib.net.api.model.response.AnalyseResponse;
import com.evledex.scanlib.net.response.data.ReportPayload;

import org.json.JSONObject;

public class AnalyzeConfig extends TaskConfig {
    @Override
    public String getPath() {
        return "/scan/analyse";
    }

    @Override
    public ReportPayload parse(JSONObject json) {
        return new AnalyseResponse(json);
    }
}
