/*
 * Runs the hospital tab journeys through Phone on a fixed screen qualifier. Each test creates a
 * Phone, logs a user in with loggedIn, then feeds run scripts of steps such as location, start,
 * tap, type, allow and back. It uses waitFor to let asynchronous loads reach the screen. The
 * assertions read the top activity, the visible texts and the server's user record.
 */
package com.pelnonix.yunwei.modules.hospital

import com.pelnonix.yunwei.loggedIn
import com.pelnonix.yunwei.modules.hospital.ui.CheckDetailActivity
import com.pelnonix.yunwei.modules.hospital.ui.CheckReminderActivity
import com.pelnonix.yunwei.modules.hospital.ui.ChooseHospitalActivity
import com.pelnonix.yunwei.modules.hospital.ui.IntroduceHospitalActivity
import com.pelnonix.yunwei.modules.hospital.ui.SearchHospitalActivity
import com.pelnonix.yunwei.modules.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import phone.Phone
import java.time.LocalDate

/** Hospital tab jobs from MainActivity against the backend stand-in, on the phone's screen size (lists show all their rows). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class HospitalJobsTest {

    @Test
    fun theChooserListsHospitalsNearestFirstAndByCityAndThePickedOneIsBoundAndShown() {
        val phone = Phone()
        // The returned record belongs to the server, so the hospital the app binds can be read
        // back from it at the end of the test.
        val user = phone.loggedIn("13828000001")
        // The location step sets the coordinates before start. tv_cancel dismisses the prompt that
        // covers the home tab before the hospital tab is reached.
        phone.run(
            """
            location 32.05 118.79
            start
            tap id:tv_cancel
            tap id:action_hospital
            """
        )
        // the server's default hospital with its goods
        assertTrue(phone.waitFor { phone.texts().contains("南京市妇幼保健院") && phone.texts().contains("¥499.0") })

        // allow answers the permission request raised once the chooser is opened.
        phone.run("tap id:tv_choose_hospital\nallow")
        // located by Android's location service: every hospital, the nearest first
        assertTrue(phone.waitFor { phone.top() is ChooseHospitalActivity && phone.texts().contains("北京妇产医院") })
        // indexOf on the texts gives each name's position on screen. Comparing the positions with
        // their sorted copy checks that the names appear in exactly this order.
        val order = listOf("南京鼓楼医院产科", "南京市妇幼保健院", "杭州市妇产科医院", "北京妇产医院").map { phone.texts().indexOf(it) }
        assertEquals(order.sorted(), order)
        assertTrue(phone.texts().contains("距您2.19km"))

        // The keyword search opens SearchHospitalActivity. The next assertions check that it lists
        // the matching hospital and leaves out one that doesn't match.
        phone.run("tap id:et_search\ntype id:et_search 鼓楼\ntap id:tv_search")
        assertTrue(phone.waitFor { phone.top() is SearchHospitalActivity && phone.texts().contains("南京鼓楼医院产科") })
        assertFalse(phone.texts().contains("南京市妇幼保健院"))

        // the city chosen by hand lists that city's hospitals
        phone.run("back\ntap id:tv_location_city\ntap text:杭州市")
        // The wait is on a hospital of another city disappearing, because the list reloads after
        // the city is picked.
        assertTrue(phone.waitFor { phone.top() is ChooseHospitalActivity && !phone.texts().contains("北京妇产医院") })
        assertTrue(phone.texts().contains("杭州市妇产科医院"))

        phone.run("tap text:杭州市妇产科医院")
        // Picking a hospital returns to MainActivity, which shows that hospital's goods price.
        assertTrue(phone.waitFor { phone.top() is MainActivity && phone.texts().contains("¥519.0") })
        assertTrue(phone.texts().contains("杭州市妇产科医院"))
        // The server stores the bound id as a string, so the test compares against "3".
        assertEquals("3", user.str("hospitalId"))
    }

    @Test
    fun theIntroductionShowsTheCurrentHospitalFromTheCardAndFromItsIcon() {
        val phone = Phone()
        // Setting hospitalId on the server's profile before start makes the app load hospital 2 as
        // the current one.
        phone.loggedIn("13828000002").info.addProperty("hospitalId", "2")
        phone.run("start\ntap id:tv_cancel\ntap id:action_hospital\ntap id:v_hospital_bg")
        assertTrue(phone.waitFor { phone.top() is IntroduceHospitalActivity && phone.texts().contains("南京鼓楼医院产科") })
        assertTrue(phone.texts().containsAll(listOf("三级甲等", "中山路321号", "综合医院产科，开展院内外胎心监护。")))

        // The second route reaches the same introduction from the labelled entry instead of the
        // card.
        phone.run("back\ntap text:医院简介")
        assertTrue(phone.waitFor { phone.top() is IntroduceHospitalActivity && phone.texts().contains("中山路321号") })
    }

    @Test
    fun aReminderOpensItsDetailWhereTheCheckDateIsPicked() {
        val phone = Phone()
        phone.loggedIn("13828000003")
        // Starting by class name opens the reminder screen directly and skips the splash and home
        // routing.
        phone.run("start ${CheckReminderActivity::class.java.name}")
        assertTrue(phone.texts().contains("待检查"))

        phone.run("tap id:root_layout")
        assertTrue(phone.waitFor { phone.top() is CheckDetailActivity })
        // iv_time opens the date picker. Confirming it untouched picks today, which shows in the
        // ISO form that LocalDate.toString produces.
        phone.run("tap id:iv_time\ntap text:确定")
        assertTrue(phone.texts().contains(LocalDate.now().toString()))
    }
}
