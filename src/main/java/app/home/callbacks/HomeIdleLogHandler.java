/*
 * Runs one deferred log save for HomeFragment once the main thread's message queue goes idle,
 * skipping it if the fragment was detached in the meantime.
 */
package app.home.callbacks;

import android.os.MessageQueue;

import com.pelnonix.yunwei.modules.home.ui.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

public final class HomeIdleLogHandler implements MessageQueue.IdleHandler {
    public final HomeFragment fragment;

    public HomeIdleLogHandler(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final boolean queueIdle() {
        HomeFragment homeFragment = this.fragment;
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        if (homeFragment.isAdded()) {
            homeFragment.getMViewModel().saveLogAction();
        }
        // Returning false removes this handler after its first run, so each queued instance saves
        // at most once.
        return false;
    }
}
