package com.evledex.scanlib.net.api.model.response;

import com.evledex.scanlib.net.response.data.ReportPayload;

import org.json.JSONObject;

/** {"status":"S_OK","message":"..."} */
public class BaseTokenResponse extends ReportPayload {
    public final String status;
    public final String message;

    public BaseTokenResponse(JSONObject json) {
        status = json.optString("status", "");
        message = json.optString("message", "");
    }
}
