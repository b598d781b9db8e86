/*
 * Six Robolectric tests drive the My tab's screens from the launcher through the Phone helper's
 * scripts, each beginning with toMyTab under a number of its own. Each then checks what the test
 * server stores: user info, babies, feedback, pictures, sessions and equipment. Orders are set up
 * directly with MallDataRepository and moved on by the server's orderPaid, mall.enable and the
 * repository's pay sync. Uploaded pictures are compared byte for byte with their source file,
 * using the stored address less the OSS host prefix as the object key. The helpers at the end read
 * a view's shown text and pick a region by clicking rows in the latest dialog's lists.
 */
package com.pelnonix.yunwei.modules.my

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.pelnonix.lib_base.data.local.UserConfig
import com.pelnonix.yunwei.loggedIn
import com.pelnonix.yunwei.orderPaid
import com.pelnonix.yunwei.modules.file.ui.PregnantStateActivity
import com.pelnonix.yunwei.modules.login.ui.CodeLoginActivity
import com.pelnonix.yunwei.modules.main.MainActivity
import com.pelnonix.yunwei.modules.mall.data.CreateOrder
import com.pelnonix.yunwei.modules.mall.data.MallDataRepository
import com.pelnonix.yunwei.modules.mall.ui.OrderListActivity
import com.pelnonix.yunwei.modules.my.ui.MyBabyActivity
import com.pelnonix.yunwei.modules.my.ui.MyCompleteFileActivity
import com.pelnonix.yunwei.modules.my.ui.MyEquipmentActivity
import com.pelnonix.yunwei.modules.my.ui.MyFeedBackActivity
import com.pelnonix.yunwei.modules.my.ui.MySetActivity
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import java.io.File
import java.time.LocalDate

/** The "My" tab's jobs from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MyJobsTest {

    /** From the launcher, logged in: past the update offer to the My tab. */
    private val toMyTab = "start\nwait 1500\ntap id:tv_cancel\ntap id:action_my\nwait 500"

    @Test
    fun hubShowsTheProfileAndTheOrderCountsOpensItsScreensAndDialsTheHotline() {
        val phone = Phone()
        // loggedIn returns the server's user record; the nickname set in its info must show on the
        // hub.
        phone.loggedIn("13822220050").info.addProperty("nickName", "小周")
        // one unpaid order, and one paid that waits to be enabled
        runBlocking { MallDataRepository.createOrder(CreateOrder("101", "1", 499.0)) }
        val paid = runBlocking { MallDataRepository.createOrder(CreateOrder("103", "1", 299.0)) }.data!!
        phone.server.orderPaid(paid)
        // The paid order is synced through the repository, which the counts below expect to leave
        // it waiting to be enabled.
        runBlocking { MallDataRepository.syncPayResultInfo(paid, 1) }

        phone.run(toMyTab)
        // Both counts must read 1. shown gives null for a hidden or missing view, so a null
        // tv_enable_num means no enabled count is displayed with no enabled orders.
        assertTrue(phone.waitFor { phone.shown("tv_wait_pay_num") == "1" && phone.shown("tv_wait_enable_num") == "1" })
        assertNull(phone.shown("tv_enable_num"))
        assertTrue(phone.texts().containsAll(listOf("小周", "怀孕中")))

        // the hotline asks for the call permission, then hands the number to the dialer
        phone.run("tap id:tv_call_phone\nwait 500\nallow")
        // The last outgoing intent must be ACTION_DIAL with a tel: address, which only puts the
        // number in the dialer rather than calling it.
        assertEquals("tel:400-123-4567", phone.outside.last().also { assertEquals(Intent.ACTION_DIAL, it.action) }.data.toString())

        phone.run("tap id:cl_wait_enable")
        // The waiting-to-be-enabled tile opens the order list holding the paid jaundice order,
        // matched by substring within a row's text.
        assertTrue(phone.waitFor { phone.top() is OrderListActivity && phone.texts().any { it.contains("新生儿黄疸监测") } })
        phone.run("back\nwait 500\ntap id:tv_set")
        assertTrue(phone.waitFor { phone.top() is MySetActivity })
    }

    @Test
    fun profileAddressAndUploadedAvatarAreStoredAndShownAfterANewStart() {
        val phone = Phone()
        val user = phone.loggedIn("13822220045")
        // The date and babies pickers are confirmed at their defaults, which is why today's date
        // and a count of 1 are expected below.
        phone.run(
            """
            $toMyTab
            tap id:cl_user_info
            type id:et_nick_name 小林
            tap id:tv_birth_day_date
            tap text:确定
            type id:et_contact_name 林大山
            type id:et_contact_phone 13912340045
            tap id:cl_babies
            tap text:确定
            tap id:tv_contact_address
            type id:et_detail_address 建邺路100号
            tap id:cl_address
            """
        )
        // The address picker is a dialog with three lists filled in turn; pickRegion clicks one
        // row in each.
        phone.pickRegion("江苏省", "南京市", "鼓楼区")
        // After saving the address, the avatar takes two pick steps, the second with no file,
        // before the cropped picture is uploaded.
        phone.run("tap text:保存\nwait 500\ntap id:iv_head_picture\nwait 1000\npick stubs/server/files/icon.png\nwait 500\npick")
        // the cropped picture went up through the OSS SDK; the screen holds its address
        val screen = phone.top() as MyCompleteFileActivity
        // The upload is awaited through the view model's imgUrl; == true treats a null address as
        // not done yet.
        assertTrue(phone.waitFor { screen.mViewModel.imgUrl?.startsWith(phone.server.oss.hostPrefix()) == true })
        phone.run("tap text:保存")
        // The final save is awaited by the nickname reaching the server record; the other fields
        // are then read without waiting.
        assertTrue(phone.waitFor { user.str("nickName") == "小林" })
        assertEquals(1, user.info.get("babies").asInt)

        assertEquals("林大山", user.str("contactName"))
        assertEquals("13912340045", user.str("contactMobile"))
        assertEquals("江苏省南京市鼓楼区", user.str("address"))
        assertEquals("建邺路100号", user.str("addressDetail"))
        assertEquals(LocalDate.now().toString(), user.str("birthday"))
        // The key is the stored address less the host prefix, and the object under it must hold
        // exactly the source file's bytes.
        val key = user.str("imgUrl")!!.removePrefix(phone.server.oss.hostPrefix())
        assertArrayEquals(File("stubs/server/files/icon.png").readBytes(), phone.server.oss.`object`(key))

        // kill ends the app. After the new start, the profile screen must show the saved values
        // again.
        phone.run("kill\n$toMyTab\ntap id:cl_user_info")
        assertTrue(phone.waitFor { phone.texts().containsAll(listOf("小林", "林大山", "江苏省南京市鼓楼区", "建邺路100号")) })
    }

    @Test
    fun babiesAddedWithARiskThenEditedAndChosenComeFromTheServer() {
        val phone = Phone()
        val user = phone.loggedIn("13822220046")
        phone.run("$toMyTab\ntap id:tv_baby_info\nwait 500")
        // Only the first baby gets a risk factor, through its picker; the second is saved with
        // none.
        phone.run(addBaby("大宝", "tap id:tv_risk_factors\nwait 500\ntap text:早产\ntap text:确认"))
        phone.run(addBaby("二宝", ""))
        assertTrue(phone.waitFor { phone.top() is MyBabyActivity && phone.texts().containsAll(listOf("大宝", "二宝")) })
        // The records are destructured in the order the babies were added, which the riskRemark
        // check relies on.
        val (first, second) = phone.server.family.babies(user.id)
        assertEquals("早产", first.get("riskRemark").asString)
        // babySex holds the value the sex picker gave when confirmed at its default.
        assertEquals(1, first.get("babySex").asInt)

        // Renaming the second baby must reach its server record and show in the list.
        phone.run("tap text:二宝\nwait 500\ntype id:et_baby_name 二宝贝\ntap text:保存")
        assertTrue(phone.waitFor { phone.top() is MyBabyActivity && phone.texts().contains("二宝贝") })
        assertEquals("二宝贝", second.get("babyName").asString)

        // as a chooser (jaundice opens it so): the checked baby becomes the current one
        phone.run("back\nstart ${MyBabyActivity::class.java.name} is_choose:bool=true\nwait 500\ntap text:二宝贝\ntap id:btn_sure")
        assertTrue(phone.waitFor { phone.top() !is MyBabyActivity })
        // The server's current baby must be the edited one, compared by id.
        assertEquals(second.get("id"), phone.server.family.currentBaby(user.id)?.get("id"))
    }

    /**
     * Script for the add-baby form: every picker is confirmed at its default and risk is spliced
     * in before saving. The trailing wait gives the save time before the next script starts.
     */
    private fun addBaby(name: String, risk: String) = """
        tap text:添加
        wait 500
        type id:et_baby_name $name
        tap id:tv_sex
        tap text:确定
        tap id:tv_birthday
        tap text:确定
        tap id:tv_weight
        tap text:确定
        tap id:tv_delivery_mode
        tap text:确定
        tap id:tv_premature
        tap text:确定
        $risk
        tap text:保存
        wait 1000
        """

    @Test
    fun feedbackNeedsATextAndIsStoredWithItsUploadedPhoto() {
        val phone = Phone()
        val user = phone.loggedIn("13822220047")
        phone.run("$toMyTab\ntap id:tv_feedback\nwait 500\ntap text:设备问题")
        // The button is kept as a view so that its enabled state can be read before and after the
        // form is filled; with only a type chosen it must be disabled.
        val submit = phone.find("id:submit_button")!!
        assertFalse(submit.isEnabled)

        phone.run("type id:content_input 连接后断开\ntap id:cl_feedback_img\nwait 1000\npick stubs/server/files/goods.png")
        val screen = phone.top() as MyFeedBackActivity
        // Submit becomes enabled only after the picked photo appears in the view model's
        // babyImgList.
        assertTrue(phone.waitFor { screen.mViewModel.babyImgList.size == 1 })
        assertTrue(submit.isEnabled)
        phone.run("type id:contact_input 13822220047\ntap id:submit_button")
        // Sending is done when the server holds one entry for this user and the app is back on
        // MainActivity.
        assertTrue(phone.waitFor { phone.server.family.feedback(user.id).size == 1 && phone.top() is MainActivity })

        val f: JsonObject = phone.server.family.feedback(user.id)[0]
        // The chosen type is stored both as a code and as its label.
        assertEquals(2, f.get("typeCode").asInt)
        assertEquals("设备问题", f.get("typeValue").asString)
        assertEquals("连接后断开", f.get("text").asString)
        assertEquals("13822220047", f.get("contact").asString)
        // pictures holds a single address here, so its key is taken the same way as the avatar's.
        val key = f.get("pictures").asString.removePrefix(phone.server.oss.hostPrefix())
        assertArrayEquals(File("stubs/server/files/goods.png").readBytes(), phone.server.oss.`object`(key))
    }

    @Test
    fun passwordSetLogoutThenTheDeletedAccountRegistersAfresh() {
        val phone = Phone()
        val user = phone.loggedIn("13822220048")
        phone.run(
            """
            $toMyTab
            tap id:tv_set
            tap id:tv_modify_pwd
            tap id:tv_get_code
            wait 500
            type id:et_code sms:13822220048
            type id:et_pwd pass4848
            type id:et_sure_pwd pass4848
            tap id:btn_sure
            """
        )
        // Success means the server user's password changed and the settings screen is on top
        // again.
        assertTrue(phone.waitFor { user.password == "pass4848" && phone.top() is MySetActivity })

        // log out: the session ends and the token is gone; the next request that needs a login opens the code login
        val token = UserConfig.getUserToken()
        phone.run("tap id:tv_logout\ntap id:tv_sure")
        assertTrue(phone.waitFor { phone.top() is MainActivity })
        assertTrue(UserConfig.getUserToken().isNullOrEmpty())
        assertNull(phone.server.sessionUser(token))
        phone.run("tap id:cl_user_info")
        assertTrue(phone.waitFor { phone.top() is CodeLoginActivity })

        // Logs the number in again so that the account can be deleted from the settings.
        phone.loggedIn("13822220048")
        phone.run(
            """
            $toMyTab
            tap id:tv_set
            tap id:tv_cancel_account
            tap id:tv_sure
            tap id:tv_get_code
            wait 500
            type id:et_code sms:13822220048
            tap id:btn_cance
            """
        )
        // Deletion must remove the number from the server's users and clear the local token.
        assertTrue(phone.waitFor { phone.server.users["13822220048"] == null && phone.top() is MainActivity })
        assertTrue(UserConfig.getUserToken().isNullOrEmpty())

        // Code login with the same number, after ticking the privacy box, now registers a new
        // account.
        phone.run(
            """
            tap id:cl_user_info
            type id:et_phone 13822220048
            tap id:cb_privacy
            tap id:tv_get_code
            wait 500
            type id:et_code sms:13822220048
            tap id:btn_login
            """
        )
        assertTrue(phone.waitFor { phone.top() is PregnantStateActivity })
        // The new account leads to the pregnancy-state screen and has an id different from the
        // deleted one.
        assertNotEquals(user.id, phone.server.users["13822220048"]!!.id)
    }

    @Test
    fun equipmentListsTheDeviceOfTheEnabledOrderOnly() {
        val phone = Phone()
        // a spare jaundice device in the store, so that this user gets one whatever other tests hold
        val spare = JsonObject().apply {
            addProperty("equipmentNo", "JD-2949")
            addProperty("equipmentType", "13")
            addProperty("hospitalId", "1")
        }
        // seedArray gives the server's equipment array. contains compares JSON content, so the
        // spare is added once even when the array already holds it.
        phone.server.seedArray("equipment").run { if (!contains(spare)) add(spare) }
        phone.loggedIn("13822220049")
        runBlocking { MallDataRepository.createOrder(CreateOrder("101", "1", 499.0)) }
        // Only the second order is paid and enabled, so only a device bound to it may be listed.
        val enabled = runBlocking { MallDataRepository.createOrder(CreateOrder("103", "1", 299.0)) }.data!!
        phone.server.orderPaid(enabled)
        phone.server.mall.enable(enabled)
        // the meter is bound to the order when the app finds it
        runBlocking { com.pelnonix.yunwei.modules.jaundice.data.JaundiceDataRepository.findEquipment("JD-2949", "13") }

        phone.run("$toMyTab\ntap id:tv_device")
        assertTrue(phone.waitFor { phone.top() is MyEquipmentActivity && phone.texts().contains("黄疸检测仪") })
        val shown = phone.texts()
        // Exactly one JD- device must show, and no fetal device, since the other order is never
        // enabled.
        assertEquals(1, shown.count { it.startsWith("JD-") })
        assertTrue(shown.none { it.startsWith("FH-") || it == "胎心监护仪" })
    }

    // ---------------------------------------------------------------- helpers

    /** The text of the view named [idName] when it is shown, else null. */
    private fun Phone.shown(idName: String): String? = (find("id:$idName") as? TextView)?.takeIf { it.isShown }?.text?.toString()

    /** Picks a province, a city and a district in the region picker's lists, as a tap on each row does. */
    private fun Phone.pickRegion(vararg names: String) {
        // Only the newest dialog is searched, so the region picker must be the latest one. The
        // i-th name goes to the i-th ListView in tree order.
        val lists = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<ListView>()
        names.forEachIndexed { i, name ->
            val list = lists[i]
            // Each list is waited on until it has an adapter, since a level's rows arrive after
            // the row above is picked.
            assertTrue(waitFor { list.adapter != null })
            // first throws when no row's text equals the name, which fails the test.
            val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == name }
            // A null view still runs the list's item listener as a tap would; settle then lets the
            // next list fill.
            list.performItemClick(null, position, position.toLong())
            settle(300)
        }
    }

    /**
     * Depth-first with the parent before its children, so views come back in layout order.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
}
