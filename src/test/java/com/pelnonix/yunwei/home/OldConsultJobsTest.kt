/*
 * Covers the older app's ask-doctor flows: picking a doctor through search, following and
 * unfollowing, the my-doctors list and its paging, the chat input and the list of unread messages.
 * Each test logs in a fresh mobile and drives the UI through Phone.run scripts that start from
 * OLD_TO_HOME or OLD_TO_MY_TAB. It then compares screen texts with the records on
 * phone.server.oldConsult: consults, focus, im and readSystem. Some tests put that state on the
 * server directly before the UI runs. One test grows the shared doctors seed and removes its
 * additions in finally, so later tests still see the original list.
 */
package com.pelnonix.yunwei.home

import com.pelnonix.yunwei.home.ask.ConsultationInformationActivity
import com.pelnonix.yunwei.manager.UserManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.my.MyDoctorActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.pelnonix.yunwei.notification.SystemMessageDetailActivity
import com.pelnonix.yunwei.OLD_TO_HOME
import com.pelnonix.yunwei.OLD_TO_MY_TAB
import com.pelnonix.yunwei.oldLoggedIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import phone.Phone

/** The older generation's ask-doctor jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OldConsultJobsTest {

    @Test
    fun aResolvingDoctorIsRefusedAndTheFoundOneConsulted() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822230040")
        // The first search lists a doctor who is not available. Tapping ask is refused with a
        // toast and creates no consult, as the later check of exactly one consult shows.
        phone.run("$OLD_TO_HOME\ntap text:问医生\nwait 1500\ntype id:et_search 张丽\nenter id:et_search\nwait 1000\ntap id:tv_ask_doctor")
        assertEquals("当前医生在休息，请稍后再试！", ShadowToast.getTextOfLatestToast())
        phone.run("type id:et_search 黄疸\nenter id:et_search\nwait 1000\ntap id:tv_ask_doctor\nwait 1000")
        assertTrue(phone.waitFor { phone.top() is ConsultationInformationActivity })
        // Consults for all users share one map, so they are narrowed to this user by userId before
        // they are counted.
        val consults = phone.server.oldConsult.consults.values.filter { it.get("userId").asString == user.id }
        assertEquals(listOf(2), consults.map { it.get("doctorId").asInt })
        // A consult just opened from the app has status 0.
        assertEquals(0, consults[0].get("status").asInt)
    }

    @Test
    fun followAndUnfollowADoctor() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822230041")
        // ll_focus toggles the follow state. The first tap adds doctor 1 to the user's focus set,
        // and the second tap removes it, leaving an empty set under the user rather than no entry.
        phone.run("$OLD_TO_HOME\ntap text:问医生\nwait 1500\ntap text:王静\nwait 1000\ntap id:ll_focus\nwait 1000")
        assertTrue(phone.texts().contains("已关注"))
        assertEquals(setOf(1), phone.server.oldConsult.focus[user.id])
        phone.run("tap id:ll_focus\nwait 1000")
        assertTrue(phone.texts().contains("关注"))
        assertEquals(emptySet<Int>(), phone.server.oldConsult.focus[user.id])
    }

    @Test
    fun myDoctorsAreTheConsultedAndTheFollowedOnes() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822230043")
        // The state is prepared on the server: one consult with doctor 2 and a follow of doctor 1.
        // The list must therefore merge both sources.
        phone.server.oldConsult.startConsult(user.id, 2)
        phone.server.oldConsult.focus[user.id] = linkedSetOf(1)
        phone.run("$OLD_TO_MY_TAB\ntap id:sb_my_doctor\nwait 1500\ntap text:我关注的医生\nwait 1000")
        assertTrue(phone.top() is MyDoctorActivity)
        val texts = phone.texts()
        // Filtering on the title suffix keeps only the doctor rows. The expected order puts the
        // consulted doctor 2 before the followed doctor 1.
        assertEquals(listOf("李敏 副主任医师", "王静 主任医师"), texts.filter { it.endsWith("医师") })
    }

    @Test
    fun loadMoreShowsTheSecondPageOfFollowedDoctors() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822231043")
        // ten more doctors in the seed (put back after): eleven followed, the first one followed is the last on page 2
        val doctors = phone.server.seedArray("doctors")
        // Each added doctor is a deep copy of the first seed doctor with doctorId 101 to 110 and a
        // matching name, so the ten added rows can be told apart.
        val added = (101..110).map { id -> doctors[0].asJsonObject.deepCopy().apply { addProperty("doctorId", id); addProperty("name", "医生$id") } }
        added.forEach { doctors.add(it) }
        try {
            // Eleven follows are kept in insertion order: doctor 1 first, then 101 to 110. With
            // ten rows on the first page, doctor 1 lands last, at index 10, after loading more.
            phone.server.oldConsult.focus[user.id] = linkedSetOf(1).apply { addAll(101..110) }
            phone.run("$OLD_TO_MY_TAB\ntap id:sb_my_doctor\nwait 1500\ntap text:我关注的医生\nwait 1000")
            // Item 1 of the pager is the followed-doctors page. Its fragment is taken from the
            // adapter so its list and refresh layout can be reached directly.
            val page = (phone.top()!!.findViewById<ViewPager>(R.id.vp_vip_order_pager).adapter as com.hjq.base.FragmentPagerAdapter<*>).getItem(1)
            val list = page.requireView().findViewById<RecyclerView>(R.id.rv_data)
            assertEquals(10, list.adapter!!.itemCount)
            // autoLoadMore starts the refresh layout's load-more, so the second page is fetched
            // without a scroll gesture.
            page.requireView().findViewById<SmartRefreshLayout>(R.id.rl_status_refresh).autoLoadMore()
            phone.run("wait 1500")
            assertTrue(phone.waitFor { list.adapter!!.itemCount == 11 })
            // Row 10 only appears in texts once the list has scrolled it into view.
            list.scrollToPosition(10)
            phone.run("wait 500")
            assertTrue(phone.texts().contains("王静 主任医师"))
        } finally {
            added.forEach { doctors.remove(it) }
        }
    }

    @Test
    fun aSentTextIsArchivedAndTheDoctorsEndClosesTheInput() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822230042")
        // The IM token names the user's side of the chat, and the message sent below must carry
        // this value in its from field.
        UserManager.saveIMToken("user_${user.id}")
        phone.run("$OLD_TO_HOME\ntap text:问医生\nwait 1500\ntap id:tv_ask_doctor\nwait 1500\ntype id:rc_edit_text 胎动减少怎么办\ntap id:input_send_message_btn")
        // messages is the archived array of the latest consult with doctor 1. It is taken once
        // here and then polled by its size.
        val archived = phone.server.oldConsult.latest(user.id, 1).getAsJsonArray("messages")
        assertTrue(phone.waitFor { archived.size() == 1 && phone.texts().contains("胎动减少怎么办") })
        val sent = phone.server.oldConsult.im.last()
        assertEquals(listOf("user_${user.id}", "doctor_1", "胎动减少怎么办"), listOf("from", "to", "content").map { sent.get(it).asString })
        // The archive entry is tied to the chat message through the id the IM record carries.
        assertEquals(sent.get("id").asString, archived[0].asJsonObject.get("msgId").asString)
        // The consult is ended from the server side, and the open chat screen must pick that up:
        // it shows the ended notice and no longer shows the send label.
        phone.server.oldConsult.endConsult(user.id, 1)
        assertTrue(phone.waitFor { phone.texts().contains("问诊已结束") })
        assertFalse(phone.texts().contains("发送"))
    }

    @Test
    fun theUnreadConversationAndSystemMessagesAreReadWhenOpened() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822230044")
        UserManager.saveIMToken("user_${user.id}")
        phone.server.oldConsult.startConsult(user.id, 2)
        // An open consult with a doctor reply gives this user one conversation with an unread
        // message, listed next to the system messages.
        val reply = phone.server.oldConsult.doctorReply(user.id, 2, "请上传黄疸检测结果")
        phone.run("$OLD_TO_HOME\ntap id:fl_notification_message\nwait 1500")
        assertTrue(phone.waitFor { phone.texts().containsAll(listOf("李敏", "请上传黄疸检测结果", "1", "服务升级通知", "2")) })
        phone.run("tap text:服务升级通知\nwait 1500\ntap text:产检提醒\nwait 1000")
        assertTrue(phone.top() is SystemMessageDetailActivity)
        // Only the opened system message, id 2, is marked read.
        assertEquals(setOf(2), phone.server.oldConsult.readSystem[user.id])
        phone.run("back\nwait 500\nback\nwait 500\ntap text:请上传黄疸检测结果\nwait 1500")
        assertTrue(phone.top() is ConsultationInformationActivity)
        // doctorReply returned the reply's own JsonObject, so its read flag is polled directly
        // after the conversation opens.
        assertTrue(phone.waitFor { reply.get("read").asBoolean })
    }
}
