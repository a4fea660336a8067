// Stand-in for the operator's unified sign-in SDK (a sign-in service, not served): the callback
// that receives the SDK's JSON answer.
package com.cmcc.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject json);
}
