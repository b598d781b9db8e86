package com.pelnonix.lib_base.data.local

import com.tencent.mmkv.MMKV

object UserConfig {

    private val mmkv: MMKV by lazy {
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
}
