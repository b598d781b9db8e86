/*
 * Drives SplashActivity under Robolectric to check the first-run privacy prompt and the routing
 * that follows it. launchSplash builds a splash and runs its lifecycle. answerPrivacy takes the
 * screen the splash started for a result, runs a PrivacyActivity on that same intent, clicks one
 * of its buttons and hands the result back to the splash. nextStarted then polls the application's
 * queue of started activities. UserConfig.isShowPrivacy carries the accepted answer from one
 * launch to the next within a test.
 */
package com.pelnonix.yunwei.modules

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.pelnonix.lib_base.data.local.UserConfig
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.modules.dialog.PrivacyActivity
import com.pelnonix.yunwei.modules.login.ui.CodeLoginActivity
import com.pelnonix.yunwei.modules.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Start-up routing and the privacy agreement, through the launcher's own screens. */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {

    /**
     * setup() runs create, start and resume, so the splash's start-up logic has run before the
     * caller looks at what it started.
     */
    private fun launchSplash(): Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /** Answers the privacy screen the splash opened, by tapping one of its buttons, and hands the result back. */
    private fun answerPrivacy(splash: Activity, buttonId: Int) {
        val started = shadowOf(splash).nextStartedActivityForResult
        // Emptying the application-wide queue removes the privacy start, so that nextStarted later
        // sees only the screens started after the answer.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        assertEquals(PrivacyActivity::class.java.name, started.intent.component?.className)
        // Building the privacy screen from the started intent gives it the same extras the splash
        // sent.
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java, started.intent).setup().get()
        privacy.findViewById<android.view.View>(buttonId).performClick()
        assertTrue(privacy.isFinishing)
        // receiveResult delivers the privacy screen's result code and data to the splash as if
        // that screen had returned, and this drives the splash's next step.
        shadowOf(splash).receiveResult(started.intent, shadowOf(privacy).resultCode, shadowOf(privacy).resultIntent)
    }

    /** The next screen the app starts, waiting for the splash's short countdown. */
    private fun nextStarted(): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // 60 rounds of 50 ms give a bound of about 3 seconds. Each round first idles the main
        // looper so that queued tasks run, then sleeps so that real time passes.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idle()
            app.nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        // null means nothing was started within the window, which is what the decline test
        // expects.
        return null
    }

    @Test
    fun firstStartAsksForPrivacyAndDecliningClosesTheApp() {
        val splash = launchSplash()
        answerPrivacy(splash, R.id.tv_cancel)
        // Declining finishes the splash, leaves the flag false and starts no further screen.
        assertTrue(splash.isFinishing)
        assertFalse(UserConfig.isShowPrivacy)
        assertNull(nextStarted())
    }

    @Test
    fun acceptingLeadsToCodeLoginAndIsRemembered() {
        val splash = launchSplash()
        answerPrivacy(splash, R.id.tv_sure)
        assertTrue(UserConfig.isShowPrivacy)
        assertEquals(CodeLoginActivity::class.java.name, nextStarted()?.component?.className)

        // second start: no privacy screen, straight to code login (no token stored)
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        launchSplash()
        // The queue is still empty right after launch, so no privacy screen opened synchronously;
        // code login arrives only once the countdown has run.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        assertEquals(CodeLoginActivity::class.java.name, nextStarted()?.component?.className)
    }
}
