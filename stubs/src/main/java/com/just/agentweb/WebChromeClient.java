/* Stand-in for AgentWeb 4.x (com.just.agentweb), whose support-library build no registry serves: only the members the project calls. */
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
