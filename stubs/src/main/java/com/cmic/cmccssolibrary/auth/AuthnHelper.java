// Stand-in for the operator gateway login library (a sign-in service, not served). It gets no
// token: every request answers at once, on the caller's thread, with a JSON that holds no
// resultCode and no token, only a "desc" saying that gateway login is not available.
package com.cmic.cmccssolibrary.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    private static AuthnHelper instance;

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public void init(String appId, String appKey) {
    }

    public void getTokenImp(String authType, TokenListener listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("desc", "gateway login is not available");
        } catch (JSONException ignored) {
        }
        listener.onGetTokenComplete(json);
    }
}
