/*
 * Four Robolectric tests drive the shop and order screens from the launcher through a Phone helper
 * that runs newline-separated scripts of start, tap, type and back steps. Each step is followed by
 * a waitFor on the screen, the shown texts or the server's copy of the order. Orders are made
 * through the screens or directly with MallDataRepository. The server's orderPaid and mall.enable
 * calls then move them into the paid and enabled states, since no pay app pays here. Status codes
 * as these tests read them are 0 unpaid, 1 paid and waiting to be enabled, 2 enabled and -1
 * cancelled.
 */
package com.pelnonix.yunwei.modules.mall

import com.pelnonix.yunwei.loggedIn
import com.pelnonix.yunwei.orderPaid
import com.pelnonix.yunwei.modules.dialog.BuyServiceActivity
import com.pelnonix.yunwei.modules.fetalHeart.ui.BleDeviceListActivity2
import com.pelnonix.yunwei.modules.main.MainActivity
import com.pelnonix.yunwei.modules.mall.data.CreateOrder
import com.pelnonix.yunwei.modules.mall.data.MallDataRepository
import com.pelnonix.yunwei.modules.mall.data.OrderDetail
import com.pelnonix.yunwei.modules.mall.ui.GoodsDetailActivity
import com.pelnonix.yunwei.modules.mall.ui.GoodsListActivity
import com.pelnonix.yunwei.modules.mall.ui.OrderDetailActivity
import com.pelnonix.yunwei.modules.mall.ui.OrderDetailReadyPayActivity
import com.pelnonix.yunwei.modules.mall.ui.OrderEditActivity
import com.pelnonix.yunwei.modules.mall.ui.OrderListActivity
import com.pelnonix.yunwei.modules.mall.ui.PaySuccessActivity
import com.pelnonix.yunwei.modules.my.ui.MyCompleteFileActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import phone.Phone

/** Shop and order jobs from MainActivity against the backend stand-in, on the phone's screen size (lists show all their rows). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class MallJobsTest {

    @Test
    fun theShopListsTheHospitalsGoodsFilteredByServiceAndOpensOne() {
        val phone = Phone()
        // Each test logs in a number of its own, so the lists and orders it checks hold only what
        // that test made.
        phone.loggedIn("13833000001")
        // tap id:tv_cancel passes the update offer shown at start, as MyJobsTest's toMyTab also
        // does, before the tab bar is used.
        phone.run("start\ntap id:tv_cancel\ntap text:商城")
        // Waiting for both the screen and a row's text means the goods have loaded, not only that
        // the screen opened.
        assertTrue(phone.waitFor { phone.top() is GoodsListActivity && phone.texts().contains("新生儿黄疸监测 14天") })
        assertTrue(phone.texts().containsAll(listOf("院外胎心监护 30天", "院外胎心监护 续购365天")))
        // another hospital's goods are not offered
        assertFalse(phone.texts().contains("¥519.0"))

        // Choosing the jaundice filter is awaited by a fetal row disappearing. The jaundice row is
        // then checked to still be there, so an emptied list can't pass.
        phone.run("tap id:tv_choose\ntap id:tv_jaundice")
        assertTrue(phone.waitFor { !phone.texts().contains("院外胎心监护 30天") })
        assertTrue(phone.texts().contains("新生儿黄疸监测 14天"))
        // Switching to the monitor filter checks the reverse: the earlier jaundice choice no
        // longer applies.
        phone.run("tap id:tv_choose\ntap id:tv_monitor")
        assertTrue(phone.waitFor { !phone.texts().contains("新生儿黄疸监测 14天") })
        assertTrue(phone.texts().contains("院外胎心监护 30天"))

        // The row opens the good's detail, which must show its price and its 30-day service
        // length.
        phone.run("tap text:院外胎心监护 30天")
        assertTrue(phone.waitFor { phone.top() is GoodsDetailActivity && phone.texts().contains("¥499.0") })
        assertTrue(phone.texts().contains("服务时长：30天"))
    }

    @Test
    fun anOrderWithARemarkStaysUnpaidItsRemarkIsEditedAndOncePaidItIsSyncedAnotherIsCancelled() {
        val phone = Phone()
        phone.loggedIn("13833000002")
        // Buys from the hospital tab, writes a remark on the order screen, picks Alipay and buys.
        // The remark must reach the server even though payment then fails.
        phone.run(
            """
            start
            tap id:tv_cancel
            tap id:action_hospital
            tap text:院外胎心监护 30天
            tap id:tv_buy
            tap id:tv_remark_content
            type id:remarksEditText 请工作日联系
            tap id:commitView
            tap id:rb_alipay
            tap id:tv_buy
            """
        )
        // handed to Alipay, which doesn't pay: the order stays unpaid on the server
        assertTrue(phone.waitFor { phone.newToast() == "订单支付失败" })
        // The order id is read from the OrderEditActivity still on top after the failed payment;
        // !! fails the test if no id was set.
        val paid = (phone.top() as OrderEditActivity).orderId!!
        assertEquals(0, order(paid).status)
        assertEquals("请工作日联系", order(paid).remark)

        // From My, the pending-payment tile and the row's right button lead to the ready-to-pay
        // detail, which must show the remark saved at creation.
        phone.run("back\nback\ntap id:action_my\ntap id:cl_wait_pay\ntap id:tv_right_btn")
        assertTrue(phone.waitFor { phone.top() is OrderDetailReadyPayActivity && phone.texts().contains("请工作日联系") })
        phone.run("tap id:remark_text\ntype id:remarksEditText 改为周末联系\ntap id:commitView")
        // The edited remark is polled on the server with waitFor, because the assertion reads the
        // order there and not the screen.
        assertTrue(phone.waitFor { order(paid).remark == "改为周末联系" })

        // paying again stays unpaid
        phone.run("tap id:rb_alipay\ntap id:tv_pay")
        assertTrue(phone.waitFor { phone.newToast() == "订单支付失败" })
        assertEquals(0, order(paid).status)

        // the pay platform reports the order paid, and PaySuccessActivity opens as the pay app's answer "paid" opens it
        // (no pay SDK answers so here): it syncs the result, and the order waits to be enabled
        phone.server.orderPaid(paid)
        phone.run("start ${PaySuccessActivity::class.java.name} order_id=$paid pay_channel:int=2")
        // Reaching status 1 after the start step is what shows that PaySuccessActivity synced the
        // paid result.
        assertTrue(phone.waitFor { order(paid).status == 1 })
        phone.server.mall.enable(paid)
        // mall.enable is a direct call on the server, so status 2 is checked at once without
        // waiting.
        assertEquals(2, order(paid).status)

        // a second order, unpaid, is cancelled from its pay screen
        phone.run("back\nback\nback\ntap id:action_hospital\ntap text:新生儿黄疸监测 14天\ntap id:tv_buy\ntap id:rb_alipay\ntap id:tv_buy")
        assertTrue(phone.waitFor { phone.newToast() == "订单支付失败" })
        // The second order's id is taken the same way, before the screen is left.
        val cancelled = (phone.top() as OrderEditActivity).orderId!!
        // On the second order's pay detail, tv_cancel then tv_sure cancels it; the app must return
        // to the order list and the server must hold -1.
        phone.run("back\nback\ntap id:action_my\ntap id:cl_wait_pay\ntap id:tv_right_btn\ntap id:tv_cancel\ntap id:tv_sure")
        assertTrue(phone.waitFor { phone.top() is OrderListActivity })
        assertEquals(-1, order(cancelled).status)
    }

    @Test
    fun myOrdersListByStatusCancelBuyAgainAndRenewTheEnabledOne() {
        val phone = Phone()
        phone.loggedIn("13833000003")
        // The orders are created as the logged-in user without screens; data is the new order's
        // id, used with orderPaid, enable and order().
        val enabled = runBlocking { MallDataRepository.createOrder(CreateOrder("101", "1", 499.0, "")) }.data!!
        val unpaid = runBlocking { MallDataRepository.createOrder(CreateOrder("103", "1", 299.0, "")) }.data!!
        // Only the first order is paid and enabled; the second stays unpaid, so the all-orders
        // list holds one row in each state.
        phone.server.orderPaid(enabled)
        phone.server.mall.enable(enabled)

        phone.run("start\ntap id:tv_cancel\ntap id:action_my\ntap id:tv_order_all")
        assertTrue(phone.waitFor { phone.top() is OrderListActivity && phone.texts().contains("已启用") })
        // All three must be present: the unpaid status, its pay button and the enabled order's
        // renew button.
        assertTrue(phone.texts().containsAll(listOf("待支付", "立即支付", "继续购买")))
        // The left button cancels the unpaid order after confirmation; the list then shows it as
        // cancelled and the server holds -1.
        phone.run("tap id:tv_left_btn\ntap text:确定")
        assertTrue(phone.waitFor { phone.texts().contains("已取消") })
        assertEquals(-1, order(unpaid).status)
        // A cancelled order offers buy-again, which opens that good's detail.
        phone.run("tap text:再次购买")
        assertTrue(phone.waitFor { phone.top() is GoodsDetailActivity && phone.texts().contains("新生儿黄疸监测 14天") })

        // 待支付 holds nothing now; 已启用 the enabled order, whose row opens its detail
        phone.run("back\nback\ntap id:cl_wait_pay")
        assertTrue(phone.waitFor { phone.top() is OrderListActivity })
        // An absent row can't be waited for, so the screen is given 1000 ms to load before
        // checking that the enabled order is not listed as pending.
        phone.settle(1000)
        assertFalse(phone.texts().contains("院外胎心监护 30天"))
        phone.run("back\ntap id:cl_enable\ntap text:院外胎心监护 30天")
        assertTrue(phone.waitFor { phone.top() is OrderDetailActivity && phone.texts().contains("已启用") })

        // renew: the renewal goods (year, month), the month one goes to the order screen and to Alipay
        phone.run("back\ntap id:tv_right_btn\ntap id:monthGoods")
        // The month renewal opens the order screen with the renewal good at ¥199.0.
        assertTrue(phone.waitFor { phone.top() is OrderEditActivity && phone.texts().contains("院外胎心监护 续购30天") })
        assertTrue(phone.texts().contains("¥199.0"))
        phone.run("tap id:rb_alipay\ntap id:tv_buy")
        // This toast wait has a larger timeout. Afterwards the enabled order still holds status 2,
        // so a failed renewal leaves it as it was.
        assertTrue(phone.waitFor(20_000) { phone.newToast() == "订单支付失败" })
        assertEquals(2, order(enabled).status)
    }

    @Test
    fun theDeviceListsSendAnIncompleteProfileToTheFileAndAUserWithoutServiceToTheShop() {
        val phone = Phone()
        val user = phone.loggedIn("13833000004")
        // Removing realName from the user's info makes the profile incomplete for the next check.
        user.info.remove("realName")
        phone.run("start\ntap id:tv_cancel\ntap id:action_hospital\ntap text:胎心监护")
        assertTrue(phone.waitFor { phone.top() is BuyServiceActivity && phone.texts().contains("您尚未完善用户信息，是否完善用户信息") })
        phone.run("tap id:tv_sure")
        assertTrue(phone.waitFor { phone.top() is MyCompleteFileActivity })

        // the profile complete, no service bought
        user.info.addProperty("realName", "测试13833000004")
        phone.run("back\ntap text:胎心监护")
        assertTrue(phone.waitFor { phone.top() is BuyServiceActivity && phone.texts().contains("您尚未购买胎心监测服务，请先购买服务") })
        phone.run("tap id:tv_cancel")
        // Cancelling returns to MainActivity, and no screen anywhere in the stack may be the
        // device list.
        assertTrue(phone.waitFor { phone.top() is MainActivity })
        assertFalse(phone.screens().any { it is BleDeviceListActivity2 })

        phone.run("tap text:黄疸监测")
        assertTrue(phone.waitFor { phone.top() is BuyServiceActivity && phone.texts().contains("您尚未购买黄疸监测服务，请先购买服务") })
        phone.run("tap id:tv_sure")
        // Confirming the jaundice prompt opens the shop already showing only jaundice goods.
        assertTrue(phone.waitFor { phone.top() is GoodsListActivity && phone.texts().contains("新生儿黄疸监测 14天") })
        assertFalse(phone.texts().contains("院外胎心监护 30天"))
    }

    /** The order as the server answers it to the logged-in user. */
    private fun order(id: String): OrderDetail = runBlocking { MallDataRepository.getOrderDetail(id, null) }.data!!
}
