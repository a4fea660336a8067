// Stand-in for the Tingyun NBS performance-monitor agent (vendor jar, not served):
// the agent's shaded copy of Gson's JsonElement; hands the tree on to com.google.gson.
package com.networkbench.com.google.gson;

public abstract class JsonElement {
    abstract com.google.gson.JsonElement toGson();

    @Override
    public String toString() {
        return toGson().toString();
    }
}
