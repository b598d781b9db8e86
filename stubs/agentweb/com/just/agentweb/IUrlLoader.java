// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: loads pages into the WebView.
package com.just.agentweb;

import java.util.Map;

public interface IUrlLoader {

    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> headers);
}
