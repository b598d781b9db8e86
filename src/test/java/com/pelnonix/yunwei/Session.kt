package com.pelnonix.yunwei

import com.pelnonix.lib_base.data.local.UserConfig
import phone.Phone
import server.Server

/**
 * Leaves the app as the login and onboarding screens leave it: privacy accepted, and [mobile] registered on the
 * server, logged in and, with [pregnantStatus], onboarded with a due date [dueInDays] from today.
 */
fun Phone.loggedIn(mobile: String, pregnantStatus: Int? = 1, dueInDays: Long = 140): Server.User {
    val u = server.users[mobile] ?: server.register(mobile)
    if (pregnantStatus != null) {
        u.info.addProperty("pregnantStatus", pregnantStatus)
        u.info.addProperty("realName", "测试$mobile")
        u.info.addProperty("childbirthDate", java.time.LocalDate.now().plusDays(dueInDays).toString())
    }
    UserConfig.isShowPrivacy = true
    UserConfig.setUserToken(server.login(u))
    UserConfig.setPregnantStatus(pregnantStatus?.toString())
    return u
}
