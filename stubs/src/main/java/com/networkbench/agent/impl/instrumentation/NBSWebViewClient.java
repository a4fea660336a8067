// Stand-in for the Tingyun NBS performance-monitor agent (vendor jar, not served):
// the agent's WebViewClient base; adds nothing to android.webkit.WebViewClient.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
