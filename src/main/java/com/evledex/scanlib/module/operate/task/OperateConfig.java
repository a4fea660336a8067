package com.evledex.scanlib.module.operate.task;

import com.evledex.scanlib.http.task.config.TaskConfig;
import com.evledex.scanlib.module.scene.bean.ReportTokenResponse;
import com.evledex.scanlib.net.response.data.ReportPayload;

import org.json.JSONObject;

public class OperateConfig extends TaskConfig {
    @Override
    public String getPath() {
        return "/scan/operate/reportToken";
    }

    @Override
    public ReportPayload parse(JSONObject json) {
        return new ReportTokenResponse(json);
    }
}
