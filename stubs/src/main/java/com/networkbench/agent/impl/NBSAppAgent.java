// Stand-in for the Tingyun NBS performance-monitor agent (vendor jar, not served):
// the agent's start (licence key, location switch) and view naming hook; it keeps whether it was
// started and records nothing.
package com.networkbench.agent.impl;

import android.content.Context;
import android.view.View;

public class NBSAppAgent {
    private static volatile boolean started;
    private final String licenseKey;
    private boolean locationServiceEnabled;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent(licenseKey);
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        locationServiceEnabled = enabled;
        return this;
    }

    public void start(Context context) {
        started = context != null && licenseKey != null && !licenseKey.isEmpty();
    }

    public static boolean isStarted() {
        return started;
    }

    public static void setViewId(View view, String viewId) {
    }
}
