/*
 * Covers the older app's settings flows (changing phone and password, account bindings, update,
 * about, logout and account cancellation), plus the my tab and blood glucose entry. Each test logs
 * in a fresh mobile with oldLoggedIn and drives screens from OLD_TO_MY_TAB or OLD_TO_HOME. It then
 * checks toasts, the top activity and the user and session records on phone.server. A flow that
 * ends the session is followed by a new oldLoggedIn or a password login before further steps.
 * passwordLogin builds the LoginActivity script, which ticks cb_hy before submitting.
 */
package com.pelnonix.yunwei.home

import android.widget.TextView
import com.hjq.widget.layout.SettingBar
import com.pelnonix.yunwei.home.login.AgreementActivity
import com.pelnonix.yunwei.home.login.LoginActivity
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.monitoring.BloodGlucoseActivity
import com.pelnonix.yunwei.monitoring.HealthDetailActivity
import com.pelnonix.yunwei.my.AccountCancellationActivity
import com.pelnonix.yunwei.my.MySettingActivity
import com.pelnonix.yunwei.OLD_TO_HOME
import com.pelnonix.yunwei.OLD_TO_MY_TAB
import com.pelnonix.yunwei.oldLoggedIn
import com.pelnonix.yunwei.oldPost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import phone.Phone

/** The older generation's settings, my tab and blood glucose entry against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OldMy2JobsTest {

    /** The password login on LoginActivity. */
    private fun passwordLogin(mobile: String, password: String) =
        "type id:et_login_phone $mobile\ntype id:et_login_password $password\ntap id:cb_hy\nwait 500\ntap id:btn_login_commit\nwait 2000"

    @Test
    fun phoneAndPasswordChangedEndTheSessionAndTheNewOnesLogIn() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822230048")
        // A successful number change ends the session: the app returns to LoginActivity, and the
        // user record now carries the new mobile.
        phone.run(
            """
            $OLD_TO_MY_TAB
            tap id:sb_setting
            wait 1000
            tap id:sb_change_phone
            wait 500
            type id:et_login_phone 13822231048
            tap id:cv_register_countdown
            wait 1000
            type id:et_register_code sms:13822231048
            wait 500
            tap id:st_confirm
            """
        )
        assertTrue(phone.waitFor { phone.top() is LoginActivity })
        assertEquals("13822231048", user.mobile)
        // users is keyed by mobile, so the change leaves no entry under the old number.
        assertNull(phone.server.users["13822230048"])

        // A fresh login on the new number is needed because the change ended the session.
        phone.oldLoggedIn("13822231048")
        // On the password form the repeat field has the id et_login_phone. A mismatch is refused
        // with a toast and leaves the password unset.
        phone.run(
            """
            $OLD_TO_MY_TAB
            tap id:sb_setting
            wait 1000
            tap id:sb_change_password
            wait 500
            type id:et_new_password pass4848
            type id:et_login_phone pass4849
            wait 500
            tap id:st_confirm
            wait 1000
            """
        )
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast())
        assertNull(user.password)
        phone.run("type id:et_login_phone pass4848\nwait 500\ntap id:st_confirm")
        // Setting the password also ends the session. The new password then works in a normal
        // password login.
        assertTrue(phone.waitFor { phone.top() is LoginActivity && user.password == "pass4848" })
        phone.run(passwordLogin("13822231048", "pass4848"))
        assertTrue(phone.waitFor { phone.top() is HomeActivity })
    }

    @Test
    fun changePhoneRefusesTheSameNumberATakenOneAndAWrongCode() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822232048")
        // A second registered account makes the next number already taken.
        phone.server.register("13822233048")
        phone.run("$OLD_TO_MY_TAB\ntap id:sb_setting\nwait 1000\ntap id:sb_change_phone\nwait 500")
        // Entering the current number is refused with a toast when a code is requested.
        phone.run("type id:et_login_phone 13822232048\ntap id:cv_register_countdown\nwait 500")
        assertEquals("您输入的手机号与当前手机号一致！", ShadowToast.getTextOfLatestToast())
        phone.run("type id:et_login_phone 13822233048\nwait 500\ntap id:cv_register_countdown\nwait 1000")
        assertTrue(phone.waitFor { ShadowToast.getTextOfLatestToast() == "该手机号已被其他账号使用" })
        // a free number with a code that the server never sent
        phone.run("type id:et_login_phone 13822234048\ntype id:et_register_code 123456\nwait 500\ntap id:st_confirm\nwait 1000")
        assertTrue(phone.waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" })
        assertEquals("13822232048", user.mobile)
        assertTrue(phone.top() is com.pelnonix.yunwei.my.ChangePhoneActivity)
    }

    @Test
    fun bindingsShowTheSdkPathsAndABoundAccountIsUnbound() {
        val phone = Phone()
        phone.oldLoggedIn("13822235048")
        phone.run("$OLD_TO_MY_TAB\ntap id:sb_setting\nwait 1000")
        val qq = phone.find("id:sb_qq") as SettingBar
        // The binding rows show the bound state read from the server. Both SDK routes fail here
        // with the toasts checked below.
        assertTrue(phone.waitFor { qq.rightText == "未绑定" })
        phone.run("tap id:sb_qq\nwait 1000")
        assertEquals("qq授权失败取消", ShadowToast.getTextOfLatestToast())
        phone.run("wait 500\ntap id:sb_weixing\nwait 500")
        assertEquals("你的设备没有安装微信，请先下载微信", ShadowToast.getTextOfLatestToast())

        // bound on the server (as a completed QQ sign-in binds it): shown, and the tap unbinds it after a confirm
        assertTrue(phone.oldPost("api/user/bind", """{"type":1,"authCode":"qq-open-5048"}""").contains("绑定成功"))
        phone.run("back\nwait 500\ntap id:sb_setting\nwait 1000")
        val qq2 = phone.find("id:sb_qq") as SettingBar
        assertTrue(phone.waitFor { qq2.rightText == "已绑定" })
        // Unbinding needs a confirm in the dialog. After it, the server's detail shows the binding
        // status as 0.
        phone.run("tap id:sb_qq\nwait 500\ntap id:tv_ui_confirm\nwait 1000")
        assertTrue(phone.waitFor { qq2.rightText == "未绑定" })
        assertTrue(phone.oldPost("api/user/detail", "{}").contains("\"bindQqStatus\":0"))
    }

    @Test
    fun updateAboutLogoutAndDeletedAccount() {
        val phone = Phone()
        phone.oldLoggedIn("13822236048")
        phone.run("$OLD_TO_MY_TAB\ntap id:sb_setting\nwait 1000\ntap id:sb_update_d\nwait 1500")
        assertTrue(phone.texts().contains("新版本：1.0.22"))
        phone.run("tap id:tv_update_close\nwait 500\ntap id:sb_about\nwait 500\ntap id:tv_about\nwait 1000")
        assertTrue(phone.waitFor { phone.top() is AgreementActivity && phone.texts().any { it.contains("客服电话：400-123-4567") } })

        // The token is kept before logout so that its server session can be checked afterwards.
        val token = UserManager.getToken()
        phone.run("back\nwait 500\nback\nwait 500\ntap id:btn_login_out\nwait 500\ntap id:tv_ui_confirm")
        assertTrue(phone.waitFor { phone.top() is LoginActivity })
        // Logout removes the server session for the old token.
        assertNull(phone.server.sessionUser(token))

        phone.oldLoggedIn("13822236048")
        phone.run("$OLD_TO_MY_TAB\ntap id:sb_setting\nwait 1000\ntap id:sb_cancellation")
        assertTrue(phone.waitFor { phone.top() is AccountCancellationActivity && phone.texts().any { it.contains("账号注销须知") } })
        phone.run("tap id:btn_out\nwait 500\ntap id:tv_ui_confirm")
        // Cancellation deletes the user record, and the token the app still holds has no session
        // left.
        assertTrue(phone.waitFor { phone.top() is LoginActivity && phone.server.users["13822236048"] == null })
        assertNull(phone.server.sessionUser(UserManager.getToken()))
    }

    @Test
    fun myTabShowsTheUserAndBabyOpensHealthDataAndCallsTheHotline() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822230050", pregnantStatus = 2)
        // nickName on the user record is the name the my tab shows.
        user.info.addProperty("nickName", "小周")
        phone.oldPost("api/baby/add", """{"pregnantStatus":2,"name":"周小宝","birthday":"2026-12-01","gender":1}""")
        phone.run(OLD_TO_MY_TAB)
        assertTrue(phone.waitFor { phone.texts().containsAll(listOf("小周", "已生育")) })
        val baby = phone.find("id:bar_baby") as SettingBar
        assertTrue(phone.waitFor { baby.rightText == "周小宝" })

        // allow grants the call permission prompt. The call then goes out as ACTION_CALL with a
        // tel: URI.
        phone.run("tap id:sb_call\nwait 500\nallow\nwait 500")
        val call = phone.outside.last()
        assertEquals("android.intent.action.CALL", call.action)
        assertEquals("tel:400-123-4567", call.data.toString())

        phone.run("tap text:健康数据")
        assertTrue(phone.waitFor { phone.top() is HealthDetailActivity })
        phone.run("back\nwait 500\ntap id:sb_setting")
        assertTrue(phone.waitFor { phone.top() is MySettingActivity })
    }

    @Test
    fun bloodGlucoseRefusesAnEmptyEntryAndTakesAValue() {
        val phone = Phone()
        phone.oldLoggedIn("13822230051")
        phone.run("$OLD_TO_HOME\ntap text:血糖监测\nwait 1000")
        assertTrue(phone.top() is BloodGlucoseActivity)
        assertTrue(phone.texts().contains("血糖监测"))
        assertEquals("请输入血糖值(单位：mmol/L)", (phone.find("id:et_input") as TextView).hint.toString())
        // An empty field is refused with a toast. Entering 5.6 is then accepted and reported as
        // uploaded.
        phone.run("tap id:tv_sure")
        assertEquals("请输入数据", ShadowToast.getTextOfLatestToast())
        phone.run("type id:et_input 5.6\nwait 500\ntap id:tv_sure")
        assertEquals("数据上传成功", ShadowToast.getTextOfLatestToast())
    }

    // ---------------------------------------------------------------- helpers

}
