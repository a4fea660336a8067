// Stand-in for the Tingyun NBS performance-monitor agent (vendor jar, not served):
// the agent's shaded copy of Gson's JsonPrimitive; hands the value on to com.google.gson.
package com.networkbench.com.google.gson;

public class JsonPrimitive extends JsonElement {
    private final com.google.gson.JsonPrimitive primitive;

    public JsonPrimitive(Boolean value) {
        primitive = new com.google.gson.JsonPrimitive(value);
    }

    public JsonPrimitive(Number value) {
        primitive = new com.google.gson.JsonPrimitive(value);
    }

    public JsonPrimitive(String value) {
        primitive = new com.google.gson.JsonPrimitive(value);
    }

    @Override
    com.google.gson.JsonElement toGson() {
        return primitive;
    }
}
