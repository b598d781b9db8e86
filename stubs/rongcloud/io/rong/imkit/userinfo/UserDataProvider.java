// Stand-in for UserDataProvider of RongCloud IMKit (io.rong.imkit.userinfo), which no registry serves: the app's
// sources of user data for the kit.
package io.rong.imkit.userinfo;

import io.rong.imlib.model.UserInfo;

public final class UserDataProvider {

    private UserDataProvider() {
    }

    /** Answers for a user the kit has no info on; may return null and hand the info in later with refreshUserInfoCache. */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
