package com.evledex.scanlib.net.api.model.response;

import org.json.JSONObject;

/** Reply to a token report. */
public class TokenResponse extends BaseTokenResponse {
    public TokenResponse(JSONObject json) {
        super(json);
    }
}
