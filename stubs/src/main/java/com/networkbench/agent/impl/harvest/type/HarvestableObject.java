// Stand-in for the Tingyun NBS performance-monitor agent (vendor jar, not served):
// base of the data the agent uploads: a JSON object.
package com.networkbench.agent.impl.harvest.type;

import com.networkbench.com.google.gson.JsonElement;
import com.networkbench.com.google.gson.JsonObject;

public abstract class HarvestableObject {
    public abstract JsonObject asJsonObject();

    public JsonElement asJson() {
        return asJsonObject();
    }
}
