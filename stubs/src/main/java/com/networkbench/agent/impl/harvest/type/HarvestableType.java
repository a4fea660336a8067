// Stand-in for the Tingyun NBS performance-monitor agent (vendor jar, not served):
// kinds of data the agent uploads.
package com.networkbench.agent.impl.harvest.type;

public enum HarvestableType {
    OBJECT
}
