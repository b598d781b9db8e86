/*
 * Runs the account journeys through Phone scripts from a cold start: SMS login with registration,
 * password login, password retrieval, onboarding, the agreement pages and the environment switch.
 * Each test checks both the interface (toasts, the top activity, the task's screens) and the
 * server's state (its users map, and the user that sessionUser finds for the stored token). Tests
 * that need the login screens clear the token that loggedIn stored, so that start routes to the
 * login screens.
 */
package com.pelnonix.yunwei.modules.login

import com.pelnonix.lib_base.data.local.UserConfig
import com.pelnonix.yunwei.loggedIn
import com.pelnonix.yunwei.modules.file.ui.PregnantStateActivity
import com.pelnonix.yunwei.modules.login.ui.CodeLoginActivity
import com.pelnonix.yunwei.modules.login.ui.PwdLoginActivity
import com.pelnonix.yunwei.modules.main.MainActivity
import com.pelnonix.yunwei.modules.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import phone.Phone

/** Account jobs from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    @Test
    fun smsLoginRefusesAWrongCodeThenRegistersTheNewNumber() {
        val phone = Phone()
        // tv_sure accepts the privacy prompt and cb_privacy ticks the agreement. The wait gives
        // the code request time, and the code typed is a wrong one.
        phone.run(
            """
            start
            tap id:tv_sure
            type id:et_phone 13811110001
            tap id:cb_privacy
            tap id:tv_get_code
            wait 500
            type id:et_code 0000000
            tap id:btn_login
            """
        )
        // A refused code leaves the server with no account for the number.
        assertTrue(phone.waitFor { phone.newToast() == "验证码错误" })
        assertNull(phone.server.users["13811110001"])

        // The sms: form of the value is the correct code, in contrast to the wrong one typed
        // above.
        phone.run("type id:et_code sms:13811110001\ntap id:btn_login")
        // A number that has just registered is taken to the pregnancy-state screen.
        assertTrue(phone.waitFor { phone.top() is PregnantStateActivity })
        val user = phone.server.users["13811110001"]
        assertNotNull(user)
        // the stored token is the new account's session: the server answers the profile with it
        assertEquals(user!!.id, phone.server.sessionUser(UserConfig.getUserToken())?.id)
    }

    @Test
    fun passwordLoginRefusesAWrongPasswordAndLogsInWithTheRightOne() {
        val phone = Phone()
        // The password is set on the server's record. Clearing the token then makes start show the
        // login screens, not the logged-in route.
        phone.loggedIn("13811110003").password = "abc12345"
        com.pelnonix.lib_base.data.local.UserConfig.setUserToken(null)
        phone.run(
            """
            start
            tap id:tv_pwd_login
            type id:et_phone 13811110003
            type id:et_password wrong123
            tap id:cb_privacy
            tap id:btn_login
            """
        )
        assertTrue(phone.waitFor { phone.newToast() == "密码错误" })
        // A refused password leaves the user on the password login screen.
        assertTrue(phone.top() is PwdLoginActivity)

        phone.run("type id:et_password abc12345\ntap id:btn_login")
        // an onboarded account: back through the login screen's redirect to MainActivity
        assertTrue(phone.waitFor { phone.screens().firstOrNull() is MainActivity })
        // The stored token must map on the server to the account that just logged in.
        assertEquals("13811110003", phone.server.sessionUser(UserConfig.getUserToken())?.mobile)
    }

    @Test
    fun retrievePasswordRefusesAnUnknownNumberAndStoresTheNewPassword() {
        val phone = Phone()
        phone.loggedIn("13811110007")
        UserConfig.setUserToken(null)
        phone.run(
            """
            start
            tap id:tv_pwd_login
            tap id:tv_forget_pwd
            type id:edit_text 13811119999
            tap id:btn_next
            """
        )
        // An unknown number is refused before any code is sent. The script then retries with the
        // registered number.
        assertTrue(phone.waitFor { phone.newToast() == "该手机号未注册" })
        phone.run(
            """
            type id:edit_text 13811110007
            tap id:btn_next
            tap id:tv_get_code
            wait 500
            type id:et_code sms:13811110007
            type id:et_pwd newpass1
            type id:et_sure_pwd newpass1
            tap id:btn_sure
            """
        )
        // Waiting on the stored password as well as the screen lets the server update land before
        // its exact value is checked.
        assertTrue(phone.waitFor { phone.top() is PwdLoginActivity && phone.server.users["13811110007"]?.password != null })
        assertEquals("newpass1", phone.server.users["13811110007"]?.password)
    }

    @Test
    fun onboardingStoresTheProfileAndOpensMainThenTheNextStartGoesStraightThere() {
        val phone = Phone()
        // A null status makes the account an un-onboarded one, so the pregnancy-state screen has
        // everything to collect.
        val user = phone.loggedIn("13811110009", pregnantStatus = null)
        // after the SMS login of a new number, the login screen opens the pregnancy-state screen
        phone.run(
            """
            start ${CodeLoginActivity::class.java.name}
            start ${PregnantStateActivity::class.java.name}
            tap id:tv_pregnant
            tap id:cl_childbirth_date
            tap text:确定
            type id:real_name_edit 王小美
            tap id:cl_pregnant_info
            tap text:确定
            tap id:cl_height
            tap id:tvConfirm
            tap id:cl_weight
            tap id:tvConfirm
            tap id:btn_experience
            """
        )
        // the login screens are gone, MainActivity holds the task (its update check may show above it)
        assertTrue(phone.waitFor { phone.screens().firstOrNull() is MainActivity })
        // Choosing tv_pregnant is stored as status "1", as a string.
        assertEquals("1", user.str("pregnantStatus"))
        assertEquals("王小美", user.str("realName"))
        assertEquals(java.time.LocalDate.now().toString(), user.str("childbirthDate"))
        assertEquals(160, user.info.get("frontHeight").asInt)

        // After kill, the stored token and profile route the new start straight to MainActivity.
        phone.run("kill\nstart")
        assertTrue(phone.waitFor { phone.screens().firstOrNull() is MainActivity })
    }

    @Test
    fun agreementAndPrivacyOpenInWebActivityWithTheirAddresses() {
        val phone = Phone()
        phone.loggedIn("13811110008")
        UserConfig.setUserToken(null)
        // tv_privacy2 and tv_privacy4 are the two agreement links. Each must open WebActivity on
        // its own address.
        phone.run("start\ntap id:tv_privacy2")
        assertEquals("https://h5.app.example/service", shownAddress(phone))
        phone.run("back\ntap id:tv_privacy4")
        assertEquals("https://h5.app.example/privacy", shownAddress(phone))
    }

    /**
     * The wait is asserted inside the helper, so the test fails if the web screen never opens.
     * webAddress is read only after that.
     */
    private fun shownAddress(phone: Phone): String? {
        assertTrue(phone.waitFor { phone.top() is WebActivity })
        return phone.webAddress()
    }

    @Test
    fun environmentSwitchPointsTheNextRequestsAtProduction() {
        val phone = Phone()
        // The screen is started directly by class name, without the splash.
        phone.run("start ${com.pelnonix.yunwei.modules.login.ui.ChangeIpConfigActivity::class.java.name}")
        // the server on this machine is not the production address: the screen offers the switch
        assertTrue(phone.texts().contains("当前环境：测试环境；点击切换"))
        // Tapping the switch changes both values, which later requests and wiki links read.
        phone.run("tap id:tv_current")
        assertEquals("https://api.app.example/", com.pelnonix.lib_base.http.RetrofitManager.BASE_URL)
        assertEquals("https://h5.app.example/wikipedia?id=", config.AppSettings.wikiDetailUrl)
    }
}
