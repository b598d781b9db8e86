package com.pelnonix.lib_base.data.local

import com.tencent.mmkv.MMKV

object UserConfig {

    val mmkv: MMKV by lazy {
        MMKV.defaultMMKV()
    }

    fun getUserToken(): String? {
        // Returns an empty string, not null, when no token has been stored.
        return mmkv.decodeString("user_token","")
    }

    fun setUserToken(token: String?) {
        mmkv.encode("user_token", token)
    }

    fun setPregnantStatus(status: String?) {
        mmkv.encode("pregnant_status", status)
    }

    /** Set once the user has accepted the privacy terms; until then Splash opens PrivacyActivity. */
    var isShowPrivacy: Boolean
        get() = mmkv.decodeBool("is_show_privacy", false)
        set(value) {
            mmkv.encode("is_show_privacy", value)
        }
}
