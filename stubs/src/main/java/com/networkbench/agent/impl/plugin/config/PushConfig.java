// Stand-in for the Tingyun NBS performance-monitor agent (vendor jar, not served):
// a plugin's settings pushed by the agent's server: its map and its JSON.
package com.networkbench.agent.impl.plugin.config;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PushConfig {
    public JSONObject configJson;
    private final Map<String, Object> configMap = new HashMap<>();

    public PushConfig(JSONObject configJson) {
        this.configJson = configJson;
    }

    public Map<String, Object> getConfigMap() {
        return configMap;
    }
}
