package com.pelnonix.yunwei.manager

import com.pelnonix.lib_base.data.local.UserConfig

/**
 * The signed-in user of the older screens, kept in MMKV (UserConfig.mmkv). The token and the
 * pregnancy status are the newer generation's own entries ("user_token", "pregnant_status"); numbers
 * are stored as text.
 */
class UserManager {

    companion object {

        private const val KEY_PREGNANT_STATUS = "pregnant_status"
        private const val KEY_USER_PHONE = "user_phone"
        private const val KEY_USER_STATUS = "user_status"
        private const val KEY_HOSPITAL_ID = "hospital_id"
        private const val KEY_IM_USER_ID = "im_user_id"
        private const val KEY_IM_TOKEN = "im_token"
        private const val KEY_CURR_USER_ID = "curr_user_id"
        private const val KEY_WEI_XING_FROM = "wei_xing_from"
        private const val KEY_BABY_NAME = "baby_name"

        private val mmkv get() = UserConfig.mmkv

        private fun getString(key: String): String? = mmkv.decodeString(key, null)

        private fun putString(key: String, value: String?) {
            mmkv.encode(key, value)
        }

        private fun getInt(key: String, default: Int): Int = getString(key)?.toIntOrNull() ?: default

        /** Login token, "" when none is stored. */
        @get:JvmName("token")
        val token: String?
            get() = getToken()

        fun getToken(): String? = UserConfig.getUserToken()

        fun saveToken(token: String?) {
            UserConfig.setUserToken(token)
        }

        @get:JvmName("userPhone")
        val userPhone: String?
            get() = getUserPhone()

        fun getUserPhone(): String? = getString(KEY_USER_PHONE)

        fun saveUserPhone(phone: String?) {
            putString(KEY_USER_PHONE, phone)
        }

        /** Profile state from login: 0 complete, 1 still to fill in; -1 when none is stored. */
        fun getUserStatus(): Int = getInt(KEY_USER_STATUS, -1)

        fun saveUserStatus(status: Int) {
            putString(KEY_USER_STATUS, status.toString())
        }

        /** 0 preparing for pregnancy, 1 pregnant, 2 born; -1 when none is stored. */
        @get:JvmName("userPregnantStatus")
        val userPregnantStatus: Int
            get() = getUserPregnantStatus()

        fun getUserPregnantStatus(): Int = getInt(KEY_PREGNANT_STATUS, -1)

        fun getPregnantStatus(): Int = getUserPregnantStatus()

        fun saveUserPregnantStatus(status: Int) {
            putString(KEY_PREGNANT_STATUS, status.toString())
        }

        /** The user's hospital, 0 when none is stored. */
        @get:JvmName("hospitalId")
        val hospitalId: Int
            get() = getHospitalId()

        fun getHospitalId(): Int = getInt(KEY_HOSPITAL_ID, 0)

        fun saveHospitalId(hospitalId: Int) {
            putString(KEY_HOSPITAL_ID, hospitalId.toString())
        }

        /** The user's RongCloud IM id: from login, then from the IM connection. */
        @get:JvmName("imUserId")
        val IMUserId: String?
            get() = getIMUserId()

        fun getIMUserId(): String? = getString(KEY_IM_USER_ID)

        fun saveIMUserId(userId: String?) {
            putString(KEY_IM_USER_ID, userId)
        }

        fun saveImId(imId: String?) {
            saveIMUserId(imId)
        }

        val IMToken: String?
            get() = getString(KEY_IM_TOKEN)

        fun saveIMToken(token: String?) {
            putString(KEY_IM_TOKEN, token)
        }

        /** The user's id on the server, 0 when none is stored. */
        fun getCurrUserId(): Int = getInt(KEY_CURR_USER_ID, 0)

        fun saveCurrUserId(userId: Int?) {
            putString(KEY_CURR_USER_ID, userId?.toString())
        }

        /** The screen that started the WeChat sign-in, read back by WXEntryActivity. */
        val weiXingFrom: String?
            get() = getString(KEY_WEI_XING_FROM)

        fun saveWeiXingFrom(from: String?) {
            putString(KEY_WEI_XING_FROM, from)
        }

        fun getBabyName(): String? = getString(KEY_BABY_NAME)

        fun saveBabyName(name: String?) {
            putString(KEY_BABY_NAME, name)
        }

        /** Forgets the signed-in user (the token has expired). */
        fun clearUser() {
            saveToken(null)
            for (key in listOf(
                KEY_PREGNANT_STATUS, KEY_USER_PHONE, KEY_USER_STATUS, KEY_HOSPITAL_ID,
                KEY_IM_USER_ID, KEY_IM_TOKEN, KEY_CURR_USER_ID, KEY_BABY_NAME
            )) {
                putString(key, null)
            }
        }
    }
}
