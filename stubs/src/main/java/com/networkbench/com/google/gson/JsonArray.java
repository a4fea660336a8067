// Stand-in for the Tingyun NBS performance-monitor agent (vendor jar, not served):
// the agent's shaded copy of Gson's JsonArray; hands the tree on to com.google.gson.
package com.networkbench.com.google.gson;

public class JsonArray extends JsonElement {
    private final com.google.gson.JsonArray array = new com.google.gson.JsonArray();

    public void add(JsonElement element) {
        array.add(element == null ? null : element.toGson());
    }

    @Override
    com.google.gson.JsonElement toGson() {
        return array;
    }
}
