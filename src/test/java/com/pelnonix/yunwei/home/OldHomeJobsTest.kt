/*
 * Checks the older app's onboarding profile, the home and hospital tabs and the update offer shown
 * on the splash. Tests start from the splash script or from OLD_TO_HOME. Expected values are
 * fetched from phone.server with oldPost and unwrapped by data, so they come from the same answers
 * the app reads rather than from fixed seed values. Two tests change the shared oldAppVersion seed
 * record and restore the field in finally, because the server is shared within the JVM. Profile
 * fields are read back with user.str once the UI is done.
 */
package com.pelnonix.yunwei.home

import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pelnonix.yunwei.OLD_TO_HOME
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.home.login.HospitalSelectActivity
import com.pelnonix.yunwei.oldLoggedIn
import com.pelnonix.yunwei.oldPost
import com.zaaach.citypicker.db.DBManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import phone.Phone
import java.io.File
import java.time.LocalDate

/** The older generation's onboarding, home tabs and update offer against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OldHomeJobsTest {

    /**
     * Starts SplashActivity and waits two seconds. It is shared by the tests that begin at app
     * start.
     */
    private val splash = "start ${SplashActivity::class.java.name}\nwait 2000"

    @Test
    fun onboardingPicksAHospitalRefusesUnrealHeightAndWeightAndStoresTheProfile() {
        val phone = Phone()
        // pregnantStatus = null leaves the profile unfinished, which sends the splash into
        // onboarding. The status stays null until the form is accepted.
        val user = phone.oldLoggedIn("13822230009", pregnantStatus = null)
        phone.run(
            """
            $splash
            tap id:rl_hy
            wait 1000
            type id:et_name 王芳
            tap id:st_birth
            wait 500
            tap id:tv_ui_confirm
            wait 500
            tap id:st_date_childbirth
            wait 500
            tap id:tv_ui_confirm
            wait 500
            tap id:st_hospital
            wait 1500
            type id:et_search 鼓楼
            enter id:et_search
            wait 1000
            """
        )
        assertTrue(phone.top() is HospitalSelectActivity)
        assertTrue(phone.texts().contains("南京鼓楼医院产科"))
        // The search keeps only hospitals matching the typed word, so the other seeded hospital
        // must be absent.
        assertFalse(phone.texts().contains("南京市妇幼保健院"))
        phone.run("tap text:南京鼓楼医院产科\nwait 500\ntap id:st_next\nwait 1000")
        // A height of 30 is refused on its own. Next, height 163 with weight 200 is refused for
        // the weight, so each check is hit separately.
        phone.run("type id:et_height 30\ntype id:et_weight 55\nwait 500\ntap id:st_finish")
        assertEquals("请输入真实的身高", ShadowToast.getTextOfLatestToast())
        phone.run("wait 2000\ntype id:et_height 163\ntype id:et_weight 200\nwait 500\ntap id:st_finish")
        assertEquals("请输入真实的体重", ShadowToast.getTextOfLatestToast())
        // Neither refused attempt changed the user record.
        assertNull(user.str("pregnantStatus"))

        phone.run("wait 2000\ntype id:et_weight 55\nwait 500\ntap id:st_finish")
        assertTrue(phone.waitFor { phone.top() is HomeActivity })
        assertEquals("1", user.str("pregnantStatus"))
        assertEquals("王芳", user.str("realName"))
        // The picked hospital is stored as id 2. The childbirth date keeps the picker's starting
        // value, today's date, because confirm was tapped without changing it.
        assertEquals("2", user.str("hospitalId"))
        assertEquals(LocalDate.now().toString(), user.str("childbirthDate"))
        assertEquals("163", user.str("frontHeight"))
        assertEquals("55", user.str("frontWeight"))
    }

    @Test
    fun homeTabShowsTheServersUserBabyHospitalAndNewsAndTheTabsSwitch() {
        val phone = Phone()
        phone.oldLoggedIn("13822230011", pregnantStatus = 2)
        // A baby added through the API makes the home header show the born state and that baby's
        // name.
        phone.oldPost("api/baby/add", """{"pregnantStatus":2,"name":"赵小宝","birthday":"2026-10-01","gender":1}""")
        phone.run(OLD_TO_HOME)
        val home = phone.top() as HomeActivity
        // The expected texts come from the same endpoints the home tab reads, fetched after the
        // screen is up.
        val detail = data(phone.oldPost("api/user/detail", "{}"))
        val hospital = data(phone.oldPost("api/hospital/detail", """{"hospitalId":0}"""))
        val news = data(phone.oldPost("api/article/index/list", """{"pageNo":1,"pageSize":10}""")).getAsJsonArray("data")
        assertTrue(phone.waitFor {
            phone.texts().containsAll(listOf("已生育 >", detail["babyName"].asString, detail["indexHeight"].asString + "cm",
                detail["indexWeight"].asString + "kg", detail["indexContent"].asString, hospital["name"].asString,
                news[0].asJsonObject["title"].asString))
        })
        // the region table cached from the server's provinces and cities
        val cities = DBManager(RuntimeEnvironment.getApplication()).allCities.map { it.name }
        // Every city in the server's regions seed must appear in the city picker's local database.
        assertTrue(cities.containsAll(phone.server.seedArray("regions").flatMap { p -> p.asJsonObject["cities"].asJsonArray.map { it.asJsonObject["name"].asString } }))

        val pager = home.findViewById<ViewPager>(R.id.vp_home_pager)
        phone.run("tap text:我的\nwait 500")
        // The tab indices are: the home tab 0, the hospital tab 1 and the my tab 2. The hospital
        // button on the home tab also switches to index 1.
        assertEquals(2, pager.currentItem)
        phone.run("tap text:首页\nwait 500")
        assertEquals(0, pager.currentItem)
        phone.run("tap text:进入医院\nwait 500")
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun hospitalTabsCityPickerListsThatCitysHospitalsAndThePickIsStored() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822230030")
        phone.run("$OLD_TO_HOME\ntap text:进入医院\nwait 500\ntap id:tv_change_hospital\nwait 1500")
        // The city is chosen from the nationwide list, and the hospital list then holds only that
        // city's hospitals.
        phone.run("tap text:全国\nwait 1000\ntap text:杭州市\nwait 1500")
        assertTrue(phone.texts().contains("杭州市妇产科医院"))
        assertFalse(phone.texts().any { it.startsWith("南京") })
        phone.run("tap text:杭州市妇产科医院")
        // The pick is stored on the user record as hospitalId 3.
        assertTrue(phone.waitFor { phone.top() is HomeActivity && user.str("hospitalId") == "3" })
        // the hospital tab and the home tab's header (the pick goes round on the EventBus)
        assertTrue(phone.waitFor { phone.texts().count { it == "杭州市妇产科医院" } == 2 })
    }

    @Test
    fun newerVersionHandsTheInstallerOutAndAForcedOneHasNoClose() {
        val phone = Phone()
        phone.oldLoggedIn("13822230018")
        phone.run(splash)
        assertTrue(phone.texts().contains("新版本：1.0.22"))
        assertNotNull(phone.find("id:tv_update_close"))
        phone.run("tap id:tv_update_update")
        // The update tap downloads the installer and hands it out in an intent typed as an Android
        // package archive; the last outgoing intent is ACTION_VIEW.
        assertTrue(phone.waitFor { phone.outside.any { it.type == "application/vnd.android.package-archive" } })
        assertEquals(Intent.ACTION_VIEW, phone.outside.last().action)
        // update.apk in the cache must match the server's file byte for byte.
        assertArrayEquals(File("stubs/server/files/yunwei-1.0.22.apk").readBytes(),
            File(RuntimeEnvironment.getApplication().cacheDir, "update.apk").readBytes())

        // forced (the server is the test JVM's one: the record is put back)
        val version = phone.server.seed.getAsJsonObject("oldAppVersion")
        val was = version["updateStatus"]
        // updateStatus 1 makes the update forced: the dialog loses its close button but keeps the
        // update button.
        version.addProperty("updateStatus", 1)
        try {
            // kill restarts the app, so the splash asks the server for the version again.
            phone.run("kill\n$splash")
            assertTrue(phone.texts().contains("新版本：1.0.22"))
            assertNull(phone.find("id:tv_update_close"))
            assertNotNull(phone.find("id:tv_update_update"))
        } finally {
            // The saved element is put back so later tests in the JVM see the original record.
            version.add("updateStatus", was)
        }
    }

    @Test
    fun aShorterVersionNumberThatIsNewerIsOffered() {
        val phone = Phone()
        phone.oldLoggedIn("13822231018")
        // 1.1 is newer than the app's 1.0.x (the server is the test JVM's one: the record is put back)
        val version = phone.server.seed.getAsJsonObject("oldAppVersion")
        val was = version["number"]
        // 1.1 has fewer parts than the app's 1.0.x but a higher second part, so the comparison
        // must offer it even though it is the shorter number.
        version.addProperty("number", "1.1")
        try {
            phone.run(splash)
            assertTrue(phone.texts().contains("新版本：1.1"))
        } finally {
            version.add("number", was)
        }
    }

    // ---------------------------------------------------------------- helpers

    /** The data of an older answer. */
    private fun data(answer: String): JsonObject = JsonParser.parseString(answer).asJsonObject["data"].asJsonObject

}
