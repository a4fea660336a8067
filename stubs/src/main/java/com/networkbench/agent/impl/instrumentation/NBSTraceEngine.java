// Stand-in for the Tingyun NBS performance-monitor agent (vendor jar, not served):
// trace hooks; record nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {
    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }

    public static void startTracingInFragment() {
    }
}
