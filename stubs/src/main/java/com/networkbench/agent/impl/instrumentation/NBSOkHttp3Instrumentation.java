// Stand-in for the Tingyun NBS performance-monitor agent (vendor jar, not served):
// builds the OkHttp client as the builder says.
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

public class NBSOkHttp3Instrumentation {
    public static OkHttpClient builderInit(OkHttpClient.Builder builder) {
        return builder.build();
    }
}
