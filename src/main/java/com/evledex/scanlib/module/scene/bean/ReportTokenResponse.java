package com.evledex.scanlib.module.scene.bean;

import com.evledex.scanlib.net.response.data.ReportPayload;

import org.json.JSONObject;

/** {"code":"S_OK","data":{"uuid":"..."}}: reply to an operation-scene token report. */
public class ReportTokenResponse extends ReportPayload {
    public final String code;
    private final Data data;

    public ReportTokenResponse(JSONObject json) {
        code = json.optString("code", "");
        JSONObject d = json.optJSONObject("data");
        data = d == null ? null : new Data(d.optString("uuid", null));
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private final String uuid;

        Data(String uuid) {
            this.uuid = uuid;
        }

        public String getUuid() {
            return uuid;
        }
    }
}
