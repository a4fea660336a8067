// Stand-in for the Tingyun NBS performance-monitor agent (vendor jar, not served):
// returns what JSONArray.toString() returns.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;

public class NBSJSONArrayInstrumentation {
    public static String toString(JSONArray array) {
        return array.toString();
    }
}
