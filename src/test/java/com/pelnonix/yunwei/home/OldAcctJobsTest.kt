/*
 * Drives the older account screens from the older splash with scripted steps on a Phone (start,
 * wait, type, tap, back), then checks the latest toast, the top activity and the server's user
 * records. Each test builds its own Phone. Several tests first make a server account with
 * oldLoggedIn and then clear the local user, so the splash stops at LoginActivity while the
 * account stays on the server. Fixed waits let a step's requests and toasts finish before a check,
 * and waitFor is used where only the end state is known.
 */
package com.pelnonix.yunwei.home

import com.pelnonix.yunwei.home.login.AgreementActivity
import com.pelnonix.yunwei.home.login.LoginActivity
import com.pelnonix.yunwei.home.login.PasswordForgetActivity
import com.pelnonix.yunwei.home.login.RegisterActivity
import com.pelnonix.yunwei.home.login.StatusSettingsActivity
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.oldLoggedIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import phone.Phone

/** The older generation's account jobs from home.SplashActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OldAcctJobsTest {

    /** The older launcher; without an account it goes on to LoginActivity. */
    private val toLogin = "start com.pelnonix.yunwei.home.SplashActivity\nwait 1500"

    /**
     * Only the most recent toast is read, so each toast check must come straight after the step
     * that shows it.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun passwordLoginShowsTheServersRefusalThenOpensHomeWithTheServersSession() {
        val phone = Phone()
        // Sets a known password on the server's record of the account, which the wrong and right
        // logins below are measured against.
        val user = phone.oldLoggedIn("13822230003").also { it.password = "abc12345" }
        // Without a local user the splash ends on LoginActivity, yet the server still knows the
        // number and password.
        UserManager.clearUser()
        // cb_hy is ticked first, because an unticked agreement is refused on the phone before any
        // request.
        phone.run("$toLogin\ntype id:et_login_phone 13822230003\ntype id:et_login_password wrong999\ntap id:cb_hy\nwait 500\ntap id:btn_login_commit\nwait 1000")
        assertEquals("密码错误", toast())
        assertTrue(phone.top() is LoginActivity)

        // The number stays typed on the same screen, so only the password is entered again.
        phone.run("type id:et_login_password abc12345\nwait 500\ntap id:btn_login_commit")
        assertTrue(phone.waitFor { phone.top() is HomeActivity })
        // The token the app stored must lead to the very user object made above, not just an equal
        // one.
        assertSame(user, phone.server.sessionUser(UserManager.getToken()))
        assertEquals("13822230003", UserManager.getUserPhone())
    }

    @Test
    fun smsLoginRefusesAWrongCodeLogsInAndAnEndedSessionReturnsToLogin() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822230004")
        UserManager.clearUser()
        // tv_phone switches to the SMS form, and cv_register_countdown asks for a code before one
        // is typed.
        phone.run(
            """
            $toLogin
            type id:et_login_phone 13822230004
            tap id:tv_phone
            tap id:cb_hy
            wait 500
            tap id:cv_register_countdown
            wait 1000
            type id:et_register_code 000000
            wait 500
            tap id:btn_login_commit
            wait 1000
            """.trimIndent()
        )
        assertEquals("验证码错误", toast())
        // Same number and same screen, now with the sms: form in place of the refused 000000.
        phone.run("type id:et_register_code sms:13822230004\nwait 500\ntap id:btn_login_commit")
        assertTrue(phone.waitFor { phone.top() is HomeActivity })
        assertSame(user, phone.server.sessionUser(UserManager.getToken()))

        // the session ends on the server: the next request is answered "010" and the app goes back to login
        phone.server.logoutAll(user)
        // Restarting from the splash makes the request that meets the ended session.
        phone.run("start com.pelnonix.yunwei.home.SplashActivity\nwait 2000")
        assertTrue(phone.waitFor { phone.top() is LoginActivity })
        // Going back to login also cleared the stored phone.
        assertNull(UserManager.getUserPhone())
    }

    @Test
    fun thirdPartyButtonsReachTheirSdksAndShowTheFailedOrCancelledPath() {
        val phone = Phone()
        // Without the agreement ticked the QQ button only shows the agreement toast.
        phone.run("$toLogin\ntap id:iv_login_qq\nwait 500")
        assertEquals("请阅读勾选《用户协议》《隐私政策》", toast())
        // With it ticked, QQ, WeChat and Alipay each end on their failure toast while
        // LoginActivity stays on top.
        phone.run("tap id:cb_hy\ntap id:iv_login_qq\nwait 1000")
        assertEquals("qq授权失败取消", toast())
        phone.run("tap id:iv_login_wechat\nwait 1000")
        assertEquals("你的设备没有安装微信，请先下载微信", toast())
        phone.run("tap id:iv_login_play")
        // The Alipay toast comes later than the others, so it is waited for instead of read after
        // a fixed wait.
        assertTrue(phone.waitFor { toast() == "支付宝授权失败，请稍后再试" })
        assertTrue(phone.top() is LoginActivity)
    }

    @Test
    fun registerRefusesAKnownNumberStoresTheNewAccountAndItsPasswordLogsIn() {
        val phone = Phone()
        // This number is already on the server, since the last test reads it with !!, so no code
        // is sent for it.
        phone.run("$toLogin\ntap id:tv_register\nwait 500\ntype id:et_login_phone 13800000130\ntap id:cv_register_countdown\nwait 1000")
        assertEquals("该手机号已注册，请直接登录", toast())
        phone.run(
            """
            type id:et_login_phone 13822230006
            wait 500
            tap id:cv_register_countdown
            wait 1000
            type id:et_register_code sms:13822230006
            type id:et_login_password abc12345
            tap id:cb_hy
            wait 500
            tap id:btn_register_commit
            """.trimIndent()
        )
        assertTrue(phone.waitFor { phone.top() is LoginActivity })
        // The password typed at registration reaches the server's record.
        assertEquals("abc12345", phone.server.users["13822230006"]!!.password)
        assertEquals("已注册成功，请登录", toast())
        // LoginActivity comes back with the new number filled in, so only the password and the
        // agreement are entered next.
        assertTrue(phone.texts().contains("13822230006"))

        phone.run("type id:et_login_password abc12345\ntap id:cb_hy\nwait 500\ntap id:btn_login_commit")
        // A fresh account has no status yet, so login leads to StatusSettingsActivity, not
        // HomeActivity.
        assertTrue(phone.waitFor { phone.top() is StatusSettingsActivity })
    }

    @Test
    fun forgottenPasswordIsResetWithAnSmsCodeAndLogsIn() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822230007")
        UserManager.clearUser()
        phone.run(
            """
            $toLogin
            type id:et_login_phone 13822230007
            tap id:tv_login_forget
            wait 500
            tap id:cv_register_countdown
            wait 1000
            type id:et_register_code sms:13822230007
            type id:et_login_password new12345
            type id:et_login_password2 new12345
            wait 500
            tap id:btn_register_commit
            """.trimIndent()
        )
        assertTrue(phone.waitFor { phone.top() is LoginActivity })
        // user is the server's record, so the reset is checked where logins are judged.
        assertEquals("new12345", user.password)
        phone.run("type id:et_login_phone 13822230007\ntype id:et_login_password new12345\ntap id:cb_hy\nwait 500\ntap id:btn_login_commit")
        assertTrue(phone.waitFor { phone.top() is HomeActivity })
    }

    @Test
    fun agreementShowsTheServersTextForEachTypeTheCodePasses() {
        val phone = Phone()
        phone.run("$toLogin\ntap id:tv_user_agreement")
        // Each agreement link passes its own type; the checks match on the text the server
        // returns.
        assertTrue(phone.waitFor { phone.top() is AgreementActivity && phone.texts().any { it.startsWith("用户协议") && it.contains("欢迎使用 Yunwei") } })
        phone.run("back\nwait 500\ntap id:tv_pri_agreement")
        assertTrue(phone.waitFor { phone.texts().any { it.contains("我们重视您的隐私") } })
        // Type 4 has no link on the login screen, so the activity is started directly with it.
        phone.run("back\nstart com.pelnonix.yunwei.home.login.AgreementActivity comefrom:int=4")
        assertTrue(phone.waitFor { phone.texts().containsAll(listOf("关于我们")) && phone.texts().any { it.contains("客服电话：400-123-4567") } })
    }

    @Test
    fun refusedInputsNeverReachTheServer() {
        // One run through several screens; each refused step must leave its screen on top and the
        // server's users unchanged.
        val phone = Phone()
        // login without the agreement ticked, and with a malformed number
        phone.run("$toLogin\ntype id:et_login_phone 13822230009\ntype id:et_login_password abc12345\ntap id:btn_login_commit\nwait 500")
        assertEquals("请阅读勾选《用户协议》《隐私政策》", toast())
        phone.run("tap id:cb_hy\ntype id:et_login_phone 1382223\nwait 500\ntap id:btn_login_commit\nwait 500")
        assertEquals("请输入正确的手机号", toast())
        // register with a code of the wrong length; a forgotten password whose two entries differ
        phone.run("tap id:tv_register\nwait 500\ntype id:et_login_phone 13822230009\ntype id:et_register_code 12\ntype id:et_login_password abc12345\ntap id:cb_hy\nwait 500\ntap id:btn_register_commit\nwait 500")
        assertEquals("请输入正确的验证码", toast())
        assertTrue(phone.top() is RegisterActivity)
        // The refused registration made no account.
        assertNull(phone.server.users["13822230009"])
        phone.run("back\nwait 500\ntap id:tv_login_forget\nwait 500\ntype id:et_login_phone 13800000130\ntype id:et_register_code 123456\ntype id:et_login_password new12345\ntype id:et_login_password2 new54321\nwait 500\ntap id:btn_register_commit\nwait 500")
        assertEquals("两次输入的密码不一致", toast())
        assertTrue(phone.top() is PasswordForgetActivity)
        // The known account still has no password, so the reset with differing entries never
        // reached the server.
        assertNull(phone.server.users["13800000130"]!!.password)
    }
}
