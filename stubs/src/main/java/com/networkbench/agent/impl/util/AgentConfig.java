// Stand-in for the Tingyun NBS performance-monitor agent (vendor jar, not served):
// the agent's switches; cell-info collection is on.
package com.networkbench.agent.impl.util;

public class AgentConfig {
    private static final AgentConfig INSTANCE = new AgentConfig();

    public static AgentConfig getInstance() {
        return INSTANCE;
    }

    public boolean isCellInfoEnabled() {
        return true;
    }
}
