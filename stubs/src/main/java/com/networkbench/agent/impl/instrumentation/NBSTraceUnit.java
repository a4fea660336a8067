// Stand-in for the Tingyun NBS performance-monitor agent (vendor jar, not served):
// the trace record type of the injected _nbs_trace fields; holds nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
