package com.pelnonix.yunwei

import com.hjq.http.EasyConfig
import com.pelnonix.lib_base.data.local.UserConfig
import com.pelnonix.yunwei.manager.UserManager
import phone.Phone
import java.net.HttpURLConnection
import java.net.URL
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

/**
 * The older generation's side of a login, as its LoginActivity leaves it: [mobile] registered and logged in on the
 * server (onboarded as in [loggedIn]), its phone, user id and status in UserManager (the token is the newer generation's, shared) and the token header set.
 */
fun Phone.oldLoggedIn(mobile: String, pregnantStatus: Int? = 1): Server.User {
    val u = loggedIn(mobile, pregnantStatus)
    UserManager.saveUserPhone(mobile)
    UserManager.saveCurrUserId(u.id.toInt())
    UserManager.saveUserStatus(if (pregnantStatus == null) 1 else 0)
    EasyConfig.getInstance().addHeader("lj-token", UserManager.getToken())
    return u
}

/** Steps: the older splash with a logged-in account ([oldLoggedIn]), past the update offer, to HomeActivity. */
const val OLD_TO_HOME = "start com.pelnonix.yunwei.home.SplashActivity\nwait 1500\ntap? id:tv_update_close\nwait 500"

/** [OLD_TO_HOME], then the my tab. */
const val OLD_TO_MY_TAB = "$OLD_TO_HOME\ntap text:我的\nwait 1000"

/** POSTs [json] to the older [path] with the logged-in token; the answer. */
fun Phone.oldPost(path: String, json: String): String {
    val c = URL(server.address() + "/" + path).openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    c.setRequestProperty("Content-Type", "application/json")
    c.setRequestProperty("lj-token", UserManager.getToken())
    c.outputStream.use { it.write(json.toByteArray()) }
    return c.inputStream.readBytes().decodeToString()
}

/** The pay platform's callback, which nothing in a run makes: the shop order [orderId] paid (syncPayResultInfo then moves it on). */
fun Server.orderPaid(orderId: String) = synchronized(this) { mall.orders.first { it.id == orderId }.paid = true }
