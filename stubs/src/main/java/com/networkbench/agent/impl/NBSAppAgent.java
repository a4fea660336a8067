// Stand-in for the Tingyun NBS performance-monitor agent (vendor jar, not served):
// view naming hook of the agent; records nothing.
package com.networkbench.agent.impl;

import android.view.View;

public class NBSAppAgent {
    public static void setViewId(View view, String viewId) {
    }
}
