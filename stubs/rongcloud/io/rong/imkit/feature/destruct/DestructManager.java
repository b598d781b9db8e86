// Stand-in for DestructManager of RongCloud IMKit (io.rong.imkit.feature.destruct), which no registry serves:
// burn-after-reading mode. The input bar here has no switch for it, so it is never on.
package io.rong.imkit.feature.destruct;

public final class DestructManager {

    private DestructManager() {
    }

    public static boolean isActive() {
        return false;
    }
}
