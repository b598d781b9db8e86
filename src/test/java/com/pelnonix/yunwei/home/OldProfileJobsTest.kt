/*
 * Fills in the older profile, baby and feedback screens through scripted taps, then checks what
 * the server stored for the account. Stored profile fields are read with `user.str`. Babies and
 * feedback are read from `phone.server.family`. Uploaded images are compared byte for byte with
 * the picked file, using `uploaded`, which finds the upload by the last segment of its URL. Where
 * several fields are checked at once, their values are joined with spaces, so one `assertEquals`
 * covers them all.
 */
package com.pelnonix.yunwei.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.my.adapter.FeedbackImageDAdapter
import com.pelnonix.yunwei.my.baby.EditMyBabyActivity
import com.pelnonix.yunwei.my.baby.MyBabyActivity
import com.pelnonix.yunwei.my.feedback.FeedbackDetailActivity
import com.pelnonix.yunwei.my.feedback.UserFeedbackListActivity
import com.pelnonix.yunwei.OLD_TO_MY_TAB
import com.pelnonix.yunwei.oldLoggedIn
import com.pelnonix.yunwei.oldPost
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import phone.Phone
import java.io.File
import java.time.LocalDate

/** The older generation's profile, babies and feedback against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OldProfileJobsTest {

    /** The image the gallery and the crop screen hand back. */
    private val icon = File("stubs/server/files/icon.png")

    /** The bytes the server keeps for the upload at [url]. */
    private fun uploaded(phone: Phone, url: String?) = phone.server.uploads[url.orEmpty().substringAfterLast('/')]

    @Test
    fun profileWithAvatarDueDateContactAndAddressIsStored() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822230045")
        // The icon is picked twice: the first pick answers the gallery, the second the crop
        // screen.
        phone.run(
            """
            $OLD_TO_MY_TAB
            tap id:rl_base_info
            wait 1000
            tap id:rl_setting_icon
            allow
            wait 500
            pick ${icon.path}
            wait 500
            pick ${icon.path}
            wait 1000
            tap id:sb_birthday
            wait 500
            tap id:tv_ui_confirm
            type id:et_real_name 周父
            type id:et_urgent_mobile 13900000045
            type id:et_height 160
            type id:et_weight 52.5
            tap id:st_date_childbirth
            wait 500
            tap id:tv_ui_confirm
            wait 500
            tap id:sb_address
            wait 1000
            tap id:sb_city
            wait 500
            tap id:tv_ui_confirm
            type id:et_address 东四大街1号
            type id:et_postal_code 100010
            wait 500
            tap id:tv_save
            wait 1000
            tap text:保存
            """
        )
        // Saving is asynchronous, so this polls until the success toast appears.
        assertTrue(phone.waitFor { ShadowToast.getTextOfLatestToast() == "保存数据成功" })
        assertArrayEquals(icon.readBytes(), uploaded(phone, user.str("imgUrl")))
        // The date picker was confirmed without a change, so the stored childbirth date is today.
        assertEquals(LocalDate.now().toString(), user.str("childbirthDate"))
        assertEquals("周父 13900000045 160 52.5", listOf("contactName", "contactMobile", "frontHeight", "frontWeight").joinToString(" ") { user.str(it) })
        // The address picker was confirmed without a change; the joined values show what it stores
        // for province, city and area.
        assertEquals("北京市 北京市 东城区 东四大街1号 100010", listOf("province", "city", "area", "addressDetail", "postal").joinToString(" ") { user.str(it) })
    }

    @Test
    fun babyAddedWithBirthAndRiskThenChosenAndRenamed() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822230046", pregnantStatus = 2)
        // A first baby is added through the API beforehand, so the baby added in the UI becomes
        // the second one, at index 1.
        phone.oldPost("api/baby/add", """{"pregnantStatus":2,"name":"周大宝","birthday":"2026-12-01","gender":1}""")
        phone.run(
            """
            $OLD_TO_MY_TAB
            tap id:bar_baby
            wait 1000
            tap id:tv_add_baby
            wait 500
            type id:et_baby_name 周小宝
            tap id:tv_add_baby
            wait 500
            type id:et_height 162
            type id:et_weight 54
            tap id:st_child_birth
            wait 500
            tap id:tv_ui_confirm
            wait 500
            tap id:st_gender
            wait 500
            tap text:女孩
            wait 500
            tap id:tv_ui_confirm
            type id:et_baby_weight 2.4
            type id:et_birth_order 2
            tap id:st_birth_type
            wait 500
            tap id:tv_ui_confirm
            wait 500
            tap id:st_birth_week
            wait 500
            tap id:tv_ui_confirm
            wait 500
            tap id:st_high_factor
            wait 500
            tap text:低出生体重
            wait 500
            tap id:tv_ui_confirm
            wait 500
            tap id:st_sure
            """
        )
        assertTrue(phone.waitFor { phone.top() is MyBabyActivity && phone.texts().containsAll(listOf("周大宝", "周小宝")) })
        val baby = phone.server.family.babies(user.id)[1]
        // The birthWeek field holds the single string "40,0", and riskRemark repeats the chosen
        // high factor.
        assertEquals("周小宝 0 2.4 2 2 40,0 2 低出生体重",
            listOf("babyName", "babySex", "weight", "birthOrder", "deliveryMode", "birthWeek", "highFactor", "riskRemark").joinToString(" ") { baby.get(it).asString })
        // The height typed on the baby form is stored on the user's own profile.
        assertEquals("162", user.str("frontHeight"))

        // the second row: its check box makes it the current baby, its edit button renames it
        fun row(child: Int): View = (phone.find("id:recycle_baby") as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView.findViewById(child)
        // The row helper above always reads adapter position 1, the baby added in this test.
        row(R.id.checkbox).performClick()
        assertTrue(phone.waitFor { ShadowToast.getTextOfLatestToast() == "设置当前宝宝成功" })
        // `currentBaby` returns the same object as `babies(...)[1]`, so equality confirms the
        // second baby was chosen.
        assertEquals(baby, phone.server.family.currentBaby(user.id))
        row(R.id.img_edit).performClick()
        assertTrue(phone.waitFor { phone.top() is EditMyBabyActivity })
        phone.run("type id:et_baby_name 周二宝\ntap id:tv_add_baby")
        assertTrue(phone.waitFor { phone.top() is MyBabyActivity && phone.texts().contains("周二宝") })
        // `baby` is the server's own object, so the rename shows up in it without fetching it
        // again.
        assertEquals("周二宝", baby.get("babyName").asString)
    }

    @Test
    fun feedbackWithTypeTextAndPhotoIsStoredListedAndShown() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822230047")
        phone.run(
            """
            $OLD_TO_MY_TAB
            tap id:sb_feedback
            wait 1000
            tap id:sb_feedback_type
            wait 500
            tap text:设备问题
            type id:et_comment 胎心仪连不上
            type id:et_phone 13900000047
            tap id:iv_res
            allow
            wait 500
            pick ${icon.path}
            wait 500
            tap id:btn_sub
            """
        )
        assertTrue(phone.waitFor { ShadowToast.getTextOfLatestToast() == "反馈成功" })
        val f = phone.server.family.feedback(user.id).single()
        // Choosing 设备问题 is stored as typeCode "2".
        assertEquals("2 胎心仪连不上 13900000047", listOf("typeCode", "text", "contact").joinToString(" ") { f.get(it).asString })
        // The photo is stored as one URL string in "pictures".
        val photo = f.get("pictures").asString
        assertArrayEquals(icon.readBytes(), uploaded(phone, photo))

        // Goes back through the feedback entry to reach the records list from the feedback screen.
        phone.run("tap id:sb_feedback\nwait 1000\ntap text:反馈记录")
        assertTrue(phone.waitFor { phone.top() is UserFeedbackListActivity && phone.texts().containsAll(listOf("设备问题", "胎心仪连不上")) })
        phone.run("tap text:胎心仪连不上")
        assertTrue(phone.waitFor { phone.top() is FeedbackDetailActivity && phone.texts().containsAll(listOf("设备问题", "胎心仪连不上")) })
        // The detail screen's image adapter holds exactly the stored photo URL.
        assertEquals(listOf(photo), ((phone.find("id:recycle_img") as RecyclerView).adapter as FeedbackImageDAdapter).data)
    }

}
