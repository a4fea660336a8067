// Stand-in for the OPPO push SDK callback (vendor jar): the member the project overrides.
package com.coloros.mcssdk.callback;

public interface PushCallback {
    void onRegister(int responseCode, String registerId);
}
