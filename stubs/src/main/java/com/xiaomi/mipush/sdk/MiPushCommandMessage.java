// Stand-in for the Xiaomi MiPush SDK command result (vendor jar).
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

public class MiPushCommandMessage {
    private String command;
    private long resultCode;

    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putString("command", command);
        b.putLong("resultCode", resultCode);
        return b;
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + command + ", resultCode=" + resultCode + "}";
    }
}
