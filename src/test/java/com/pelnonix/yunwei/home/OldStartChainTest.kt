/*
 * Starts home.SplashActivity with Robolectric and reports which activity it launches next, based
 * on the phone number and status stored through UserManager. With nothing stored it goes to login.
 * Status 1 leads to status settings and status 0 to home. The three cases run in order in one
 * test, each on top of the previous stored values.
 */
package com.pelnonix.yunwei.home

import android.content.Intent
import android.os.Looper
import com.pelnonix.yunwei.home.login.LoginActivity
import com.pelnonix.yunwei.home.login.StatusSettingsActivity
import com.pelnonix.yunwei.manager.UserManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The older generation's own start: home.SplashActivity routes by the stored account. */
@RunWith(RobolectricTestRunner::class)
class OldStartChainTest {

    private fun startSplash(): Intent? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Idles the main looper for two seconds so the splash screen's delayed navigation runs
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun noAccountLeadsToLoginAndAnIncompleteOneToStatusSettings() {
        assertEquals(LoginActivity::class.java.name, startSplash()?.component?.className)

        UserManager.saveUserPhone("13800000130")
        // Status 1 is treated as an unfinished account.
        UserManager.saveUserStatus(1)
        assertEquals(StatusSettingsActivity::class.java.name, startSplash()?.component?.className)

        UserManager.saveUserStatus(0)
        assertEquals(HomeActivity::class.java.name, startSplash()?.component?.className)
    }
}
