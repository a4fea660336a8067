// Stand-in for the operator one-tap login SDK (a sign-in service, not served). It gets no token:
// every request answers at once, on the caller's thread, with a JSON that holds no resultCode and
// no token, only a "desc" saying that one-tap login is not available.
package com.cmic.sso.sdk.auth;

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

    public void setDebugMode(boolean debug) {
    }

    public void setTimeOut(int timeout) {
    }

    public void clearChache() {
    }

    public void umcLoginPre(TokenListener listener, boolean showDialog) {
        listener.onGetTokenComplete(unavailable());
    }

    public void getTokenImp(String authType, TokenListener listener, boolean showDialog) {
        listener.onGetTokenComplete(unavailable());
    }

    static JSONObject unavailable() {
        JSONObject json = new JSONObject();
        try {
            json.put("desc", "one-tap login is not available");
        } catch (JSONException ignored) {
        }
        return json;
    }
}
