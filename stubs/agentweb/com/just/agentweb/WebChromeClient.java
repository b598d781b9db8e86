// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: the chrome client type the builder
// takes; it behaves as android.webkit.WebChromeClient.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
