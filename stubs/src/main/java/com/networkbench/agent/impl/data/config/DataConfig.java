// Stand-in for the Tingyun NBS performance-monitor agent (vendor jar, not served):
// data settings handed to a plugin; the agent has none here.
package com.networkbench.agent.impl.data.config;

public class DataConfig {
}
