// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: a built AgentWeb before its first page.
package com.just.agentweb;

public class PreAgentWeb {
    private final AgentWeb mAgentWeb;
    private boolean isReady = false;

    PreAgentWeb(AgentWeb agentWeb) {
        this.mAgentWeb = agentWeb;
    }

    /** Puts the WebView into its parent. */
    public PreAgentWeb ready() {
        if (!isReady) {
            mAgentWeb.ready();
            isReady = true;
        }
        return this;
    }

    public AgentWeb go(String url) {
        if (!isReady) {
            ready();
        }
        return mAgentWeb.go(url);
    }
}
