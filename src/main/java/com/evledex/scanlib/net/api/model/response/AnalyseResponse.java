package com.evledex.scanlib.net.api.model.response;

import com.evledex.scanlib.net.response.data.ReportPayload;

import org.json.JSONObject;

/** {"status":"S_OK","data":{"text":"..."}}: what the server made of the scanned content. */
public class AnalyseResponse extends ReportPayload {
    public final String status;
    private final Data data;

    public AnalyseResponse(JSONObject json) {
        status = json.optString("status", "");
        JSONObject d = json.optJSONObject("data");
        data = d == null ? null : new Data(d.optString("text", null));
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private final String text;

        Data(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
