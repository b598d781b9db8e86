// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: follows the Activity's lifecycle.
package com.just.agentweb;

public interface WebLifeCycle {

    void onResume();

    void onPause();

    void onDestroy();
}
