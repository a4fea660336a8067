// Stand-in for the Tingyun NBS performance-monitor agent (vendor jar, not served):
// returns what JSONObject.toString() returns.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {
    public static String toString(JSONObject object) {
        return object.toString();
    }
}
