// Stand-in for RongUserInfoManager of RongCloud IMKit (io.rong.imkit.userinfo), which no registry serves: the
// kit's user info, kept in memory. A user not yet known is asked of the app's provider once (its answer is
// cached when caching is on; a null answer waits for refreshUserInfoCache). Listeners hear of every refresh on
// the main thread, so lists can redraw names and portraits.
package io.rong.imkit.userinfo;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {

    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, UserInfo> cache = new HashMap<>();
    private final Set<String> asked = new HashSet<>();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private UserDataProvider.UserInfoProvider provider;
    private boolean cacheProvided;

    private RongUserInfoManager() {
    }

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    /** isCacheUserInfo: keep what the provider answers; without it the provider is asked on every lookup. */
    public synchronized void setUserInfoProvider(UserDataProvider.UserInfoProvider provider, boolean isCacheUserInfo) {
        this.provider = provider;
        this.cacheProvided = isCacheUserInfo;
        asked.clear();
    }

    /** The known info of the user, or what the provider answers, or null. */
    public UserInfo getUserInfo(String userId) {
        UserDataProvider.UserInfoProvider ask;
        synchronized (this) {
            if (userId == null) {
                return null;
            }
            UserInfo known = cache.get(userId);
            if (known != null || provider == null) {
                return known;
            }
            if (cacheProvided && !asked.add(userId)) {
                return null;
            }
            ask = provider;
        }
        UserInfo answer = ask.getUserInfo(userId);
        if (answer != null && cacheProvided) {
            synchronized (this) {
                cache.put(userId, answer);
            }
        }
        return answer;
    }

    /** Stores (or replaces) the info of info's user and tells the listeners. */
    public void refreshUserInfoCache(UserInfo info) {
        if (info == null || info.getUserId() == null) {
            return;
        }
        synchronized (this) {
            cache.put(info.getUserId(), info);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyListeners();
        } else {
            mainHandler.post(this::notifyListeners);
        }
    }

    /** Forgets all user info and the provider. */
    public synchronized void clear() {
        cache.clear();
        asked.clear();
        provider = null;
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
