// Stand-in for the operator's unified sign-in SDK (a sign-in service, not served). It gets no
// token: every request answers at once, on the caller's thread, with a JSON that holds no
// resultCode and no token, only a "desc" saying that gateway login is not available.
package com.cmcc.sso.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    public AuthnHelper(Context context) {
    }

    public void getAccessToken(String appId, String appKey, String userName, String loginType,
                               TokenListener listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("desc", "gateway login is not available");
        } catch (JSONException ignored) {
        }
        listener.onGetTokenComplete(json);
    }
}
