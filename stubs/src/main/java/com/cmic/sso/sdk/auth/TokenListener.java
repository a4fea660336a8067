// Stand-in for the operator one-tap login SDK (a sign-in service, not served): the callback that
// receives the SDK's JSON answer.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject json);
}
