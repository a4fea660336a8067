// Stand-in for the OPPO push SDK callback adapter (vendor jar).
package com.coloros.mcssdk.callback;

public class PushAdapter implements PushCallback {
    @Override
    public void onRegister(int responseCode, String registerId) {
    }
}
