// Stand-in for the Tingyun NBS performance-monitor agent (vendor jar, not served):
// the agent's shaded copy of Gson's JsonObject; hands the tree on to com.google.gson.
package com.networkbench.com.google.gson;

public class JsonObject extends JsonElement {
    private final com.google.gson.JsonObject object = new com.google.gson.JsonObject();

    public void add(String property, JsonElement value) {
        object.add(property, value == null ? null : value.toGson());
    }

    @Override
    com.google.gson.JsonElement toGson() {
        return object;
    }
}
