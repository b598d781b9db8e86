/*
 * Drives the app's older VIP package and device rental screens through scripted taps on a
 * Robolectric phone, then checks the orders that `phone.server.oldOrders` ends up holding. Payment
 * is never completed by the app, so tests that go past payment set an order's status directly on
 * the server object. The server's order list and seed data are shared between tests. Each test
 * therefore logs in with its own phone number and reads only that account's orders. Tests that
 * change shared data undo the change in a `finally` block.
 */
package com.pelnonix.yunwei.home

import android.os.Looper
import com.google.gson.JsonObject
import com.hjq.widget.view.SimpleRatingBar
import com.pelnonix.yunwei.home.monitor.RequestServiceActivity
import com.pelnonix.yunwei.OLD_TO_HOME
import com.pelnonix.yunwei.oldLoggedIn
import com.pelnonix.yunwei.vip.VipDetailActivity
import com.pelnonix.yunwei.vip.VipOrderActivity
import com.pelnonix.yunwei.vip.VipOrderDetailActivity
import com.pelnonix.yunwei.vipl.RentOrderDetailActivity
import com.pelnonix.yunwei.vipl.RentOrderDetailDcActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import phone.Phone
import server.OldOrders
import java.time.Duration
import java.time.LocalDate

/**
 * The older generation's VIP packages and orders and device rental against the backend stand-in.
 * Nothing pays: where a job goes on past payment, the test sets the order paid on the server.
 */
@RunWith(RobolectricTestRunner::class)
class OldOrdersJobsTest {

    /**
     * The server keeps every test's orders in one list, so filtering by the account's id gives
     * only the orders this test made.
     */
    private fun Phone.orders(userId: String) = server.oldOrders.orders.filter { it.userId == userId }

    /** A new account buys package 1 from its buy screen: its one order, unpaid. */
    private fun Phone.boughtPackage(number: String): OldOrders.Order {
        val user = oldLoggedIn(number)
        // Opens the buy screen straight at package 1, skipping the package list, and submits with
        // the account's own number.
        run("start com.pelnonix.yunwei.vip.BuyVipActivity vip_id:int=1\nwait 1500\ntype id:et_phone $number\ntap id:st_start\nwait 2000")
        // `single()` throws when the purchase left no order or more than one, so every caller also
        // gets a check that exactly one order was made.
        return orders(user.id).single()
    }

    @Test
    fun packagesOfTheHospitalWithItemsNoticeAndComments() {
        val phone = Phone()
        phone.oldLoggedIn("13822240036")
        phone.run("$OLD_TO_HOME\ntap text:VIP套餐\nwait 1500")
        assertTrue(phone.texts().containsAll(listOf("孕期产检VIP套餐", "产后康复套餐", "已售126")))
        // A package that must not appear in this list, even though other packages exist on the
        // server.
        assertTrue("孕晚期监护套餐" !in phone.texts())
        phone.run("tap text:孕期产检VIP套餐\nwait 1500")
        assertTrue(phone.top() is VipDetailActivity)
        // The tab titles carry counts: 3 items and 2 comments, which the rating test later raises
        // to 3.
        assertTrue(phone.texts().containsAll(listOf("项目(3)", "评价(2)", "NT检查", "1. 套餐仅限本人使用；2. 请提前一天预约；3. 未使用的项目可申请退款。")))
        phone.run("tap text:评价\nwait 1000")
        assertTrue(phone.texts().containsAll(listOf("小雨妈妈", "医生很专业，不用排队。")))
    }

    @Test
    fun buyingAPackageLeavesAnUnpaidOrder() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822240037")
        phone.run(
            """
            $OLD_TO_HOME
            tap text:VIP套餐
            wait 1500
            tap text:产后康复套餐
            wait 1500
            tap id:btn_pay
            wait 500
            tap id:st_agree
            wait 1500
            type id:et_phone 13822240037
            tap id:st_start
            wait 2000
            """
        )
        val o = phone.orders(user.id).single()
        assertEquals(OldOrders.UNPAID, o.status)
        // The amount is a double, so it is compared within a 0.001 tolerance.
        assertEquals(899.5, o.amount, 0.001)
        assertEquals("1", o.payType)
        assertEquals("13822240037", o.mobile)
        // The WeChat request cannot be sent in a Robolectric run, so the flow ends on this toast
        // and the order stays unpaid.
        assertEquals("微信支付请求发送失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rentalPricedFromTheHospitalsTerms() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822240027")
        phone.run(
            """
            $OLD_TO_HOME
            tap text:进入医院
            wait 500
            tap text:申请托管
            wait 1500
            tap text:30天
            wait 500
            type id:et_real_name 林晓
            type id:et_phone 13922240027
            tap id:btn_payment
            wait 2000
            """
        )
        // The third figure is the sum of the first two: 200 + 150 = 350. The asserts below show
        // that 350 is stored as the order amount and 200 as its base amount.
        assertTrue(phone.texts().containsAll(listOf("￥200", "￥150", "￥350")))
        val o = phone.orders(user.id).single()
        assertTrue(o.rent)
        assertEquals(30, o.days)
        assertEquals(350.0, o.amount, 0.001)
        assertEquals(200.0, o.baseAmount, 0.001)
        assertEquals(OldOrders.RENT_UNPAID, o.status)
        assertEquals("林晓", o.urgentName)
    }

    @Test
    fun paidOrderConfirmedThenRatedWithAPhoto() {
        val phone = Phone()
        val o = phone.boughtPackage("13822240038")
        // paid, as the pay platform would report it
        o.status = OldOrders.UNDERWAY
        // The 进行中 tab lists the order only because its status was set to UNDERWAY above.
        // Confirming completion moves it to TO_RATE.
        phone.run("start ${VipOrderActivity::class.java.name}\nwait 1500\ntap text:进行中\nwait 1000\ntap text:确认完成\nwait 1500")
        assertEquals(OldOrders.TO_RATE, o.status)
        phone.run(
            """
            tap text:待评价
            wait 1000
            tap text:评价套餐
            wait 1500
            type id:et_comment 检查很顺利
            tap id:iv_res
            allow
            wait 500
            pick stubs/server/files/goods.png
            wait 500
            """
        )
        (phone.find("id:sb_zongping") as SimpleRatingBar).grade = 4f
        // The grade of 4 set on the rating bar just above is what the submitted comment must carry
        // as its star value.
        phone.run("tap id:btn_sub")
        // Submitting is asynchronous, so this polls until the server marks the order DONE.
        assertTrue(phone.waitFor { o.status == OldOrders.DONE })
        val c = o.comment!!
        assertEquals("检查很顺利", c.get("content").asString)
        assertEquals(4, c.get("star").asInt)
        val img = c.getAsJsonArray("imgs").single().asString
        // The comment stores the image as a URL. The server keys its uploads by the URL's last
        // path segment.
        assertTrue(phone.server.uploads.containsKey(img.substringAfterLast('/')))
        // the package's comments now begin with it
        phone.run("start ${VipDetailActivity::class.java.name} vip_id:int=1\nwait 1500\ntap text:评价\nwait 1000")
        assertTrue(phone.texts().containsAll(listOf("评价(3)", "检查很顺利")))
    }

    @Test
    fun rentalReceivedEndsAfterItsDays() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822240039")
        // Changing hospitalId on the stored user switches the rental to hospital 2's terms.
        user.info.addProperty("hospitalId", "2")
        phone.run(
            """
            start ${RequestServiceActivity::class.java.name}
            wait 1500
            tap text:30天
            wait 500
            type id:et_real_name 林晓
            type id:et_phone 13922240039
            tap id:btn_payment
            wait 2000
            """
        )
        val o = phone.orders(user.id).single()
        // hospital 2 prices by its fixed terms: the deposit and the 30 days' fee
        assertEquals(480.5, o.amount, 0.001)
        // paid from its short detail as a rental: the server makes its WeChat pay data (the SDK can't send it)
        phone.run("start ${RentOrderDetailDcActivity::class.java.name} rent_order_id:int=${o.id}\nwait 1500\ntap id:st_pay\nwait 1500")
        assertEquals("微信支付请求发送失败", ShadowToast.getTextOfLatestToast())
        // After the failed pay request the status is still RENT_UNPAID, so the next line stands in
        // for the payment report.
        assertEquals(OldOrders.RENT_UNPAID, o.status)
        // paid, as the pay platform would report it
        o.status = OldOrders.RENT_TO_RECEIVE
        phone.run("start com.pelnonix.yunwei.my.MyOrderActivity\nwait 1000\ntap id:sb_huangdan\nwait 1500\ntap text:确认收货\nwait 1500")
        assertEquals(OldOrders.RENT_DONE, o.status)
        // The end date is today plus the 30 days chosen on the request screen.
        assertEquals(LocalDate.now().plusDays(30).toString(), o.endDate)
        phone.run("tap text:交易完成\nwait 1500")
        assertTrue(phone.top() is RentOrderDetailActivity)
        assertTrue(phone.texts().contains("交易完成"))
    }

    @Test
    fun orderPaidWhileItsDetailIsOpenOutlivesTheUnpaidCountdown() {
        val phone = Phone()
        val o = phone.boughtPackage("13822240040")
        phone.run("start ${VipOrderDetailActivity::class.java.name} vip_order_id:int=${o.id}\nwait 1500")
        assertTrue(phone.texts().contains("等待付款"))
        // paid, as the pay platform would report it; the detail reloads it when the user comes back to it
        o.status = OldOrders.UNDERWAY
        // The order is removed in `finally`, so a failed assertion cannot leave a paid order that
        // changes sold counts in other tests.
        try {
            phone.run("start ${VipOrderActivity::class.java.name}\nwait 1000\nback\nwait 1500")
            assertTrue(phone.texts().contains("正在进行"))
            // Calling `newToast()` here takes any toast already shown, so the null check after the
            // wait only concerns toasts raised during it.
            phone.newToast()
            // the unpaid order's pay window (30 minutes) goes by
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31))
            phone.run("wait 1500")
            assertNull(phone.newToast())
            assertEquals(OldOrders.UNDERWAY, o.status)
            assertTrue(phone.top() is VipOrderDetailActivity)
        } finally {
            // a paid order counts as sold in the package list that the other tests read
            phone.server.oldOrders.orders.remove(o)
        }
    }

    @Test
    fun customDaysTheTermsDoNotPriceAreRefused() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822240028")
        user.info.addProperty("hospitalId", "2")
        // hospital 2's terms offer a custom day count beside their priced ones
        val custom = JsonObject().apply { addProperty("name", "自定义"); addProperty("value", "0") }
        // The seed array is changed in place, so the app is served the extra option; `finally`
        // removes it again.
        val choose = phone.server.seedArray("oldRentTerms").map { it.asJsonObject }
            .first { it["hospitalId"].asString == "2" }.getAsJsonArray("configDaysChoose")
        choose.add(custom)
        try {
            phone.run(
                """
                start ${RequestServiceActivity::class.java.name}
                wait 1500
                tap text:自定义
                wait 500
                type id:et_custom_day 10
                type id:et_real_name 林晓
                type id:et_phone 13922240028
                tap id:btn_payment
                wait 1500
                """
            )
            // Ten typed custom days still give this toast, the screen stays open, and no order is
            // created.
            assertEquals("请选择天数", phone.newToast())
            assertTrue(phone.top() is RequestServiceActivity)
            assertTrue(phone.orders(user.id).isEmpty())
        } finally {
            choose.remove(custom)
        }
    }
}
