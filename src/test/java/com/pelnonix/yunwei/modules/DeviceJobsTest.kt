package com.pelnonix.yunwei.modules

import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.example.lame.lame.JNIMp3eNCODE
import com.pelnonix.lib_base.data.local.UserConfig
import com.pelnonix.yunwei.loggedIn
import com.pelnonix.yunwei.orderPaid
import com.pelnonix.yunwei.manager.db.AppDatabase
import com.pelnonix.yunwei.manager.db.FetalRecord
import com.pelnonix.yunwei.modules.fetalHeart.data.FetalDataRepository
import com.pelnonix.yunwei.modules.fetalHeart.data.MonitorRecord
import com.pelnonix.yunwei.modules.fetalHeart.ui.BleDeviceListActivity2
import com.pelnonix.yunwei.modules.fetalHeart.ui.FetalMonitorActivity2
import com.pelnonix.yunwei.modules.fetalHeart.ui.MonitorRecordDetailActivity
import com.pelnonix.yunwei.modules.fetalHeart.ui.ReportActivity
import com.pelnonix.yunwei.modules.jaundice.ui.JaundiceMonitorActivity
import com.pelnonix.yunwei.modules.jaundice.ui.JaundiceRecordDetailActivity
import com.pelnonix.yunwei.modules.mall.data.CreateOrder
import com.pelnonix.yunwei.modules.mall.data.MallDataRepository
import com.pelnonix.yunwei.modules.my.adapter.MyFetalRecordListAdapter
import com.pelnonix.yunwei.modules.my.ui.MyBabyActivity
import com.pelnonix.yunwei.modules.my.ui.MyMonitoringRecordActivity
import com.pelnonix.yunwei.modules.web.WebActivity
import config.AppSettings
import devices.Audio
import devices.Meter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.runBlocking
import phone.Phone
import java.io.File
import kotlin.math.PI
import kotlin.math.sin

/** Device jobs (fetal-heart monitoring, jaundice measurement) and their records, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DeviceJobsTest {

    /** The seed account (stubs/server/seed.json "accounts"): fetal records and a newborn's jaundice readings. */
    private val seed = "13800000130"

    @Test
    fun fetalMonitoringStreamsRecordsAndUploadsTheSession() {
        val phone = Phone()
        val hospital = "1"
        phone.dopplersOut()
        val user = phone.loggedIn("13800000133")
        phone.enabledOrder("101", 499.0)
        phone.bluetoothAllowed()
        val doppler = phone.bluetooth.doppler("FH-1002", fhr = 142, toco = 18)
        phone.run("start\ntap id:tv_cancel\ntap text:胎心监测")
        // the order has no doppler of its own: every named device is listed; the chosen one must stream fetal frames
        assertTrue(phone.waitFor { phone.row("FH-1002") != null })
        assertTrue(phone.row("FH-1002")!!.performClick())
        assertTrue(phone.waitFor(8_000) { phone.top() is FetalMonitorActivity2 })
        phone.run("tap id:tv_confirm\ntap id:btn_start_record\nallow\nwait 4000")
        assertTrue(phone.texts().contains("142BPM"))
        // a movement the doppler detects, one the mother marks, then a faster heart
        doppler.move()
        phone.run("tap id:btn_record_move")
        assertEquals("1次", text(phone, "tv_fm_count"))
        doppler.fhr = 151
        phone.settle(4000)
        assertEquals("151BPM", text(phone, "tv_heart_rate"))
        assertEquals("1次", text(phone, "tv_beat_count"))
        // real-time data on the server, the draft in the app's database
        val live = phone.server.monitor.realTime(user.id, hospital)!!.getAsJsonArray("fetalHeartFirstList").map { it.asInt }
        assertTrue(live.containsAll(listOf(142, 151)))
        assertEquals(1, AppDatabase.instance.fetalRecordDao().loadAllByMobiles(user.mobile).size)

        phone.run("tap id:btn_over\ntype id:remarksEditText 宝宝很活跃\ntap id:confirmView")
        assertTrue(phone.waitFor(15_000) { phone.top() is MyMonitoringRecordActivity })
        val upload = phone.server.monitor.records(user.id).single().getAsJsonObject("upload")
        val data = upload.getAsJsonObject("monitorData")
        assertEquals("FH-1002", upload.get("equipmentNo").asString)
        assertEquals("宝宝很活跃", data.get("userMessage").asString)
        assertEquals(1, data.getAsJsonArray("fetalMoveList").size())
        assertEquals(1, data.getAsJsonArray("fetalMoveAutoList").size())
        val trace = data.getAsJsonArray("fetalHeartFirstList").map { it.asInt }
        assertTrue(trace.containsAll(listOf(142, 151)))
        // the recording: MP3 on the OSS stand-in under the name the record gives; the trace is as long as it
        val key = data.get("audioUrl").asString.removePrefix(phone.server.oss.hostPrefix())
        val mp3 = phone.server.oss.`object`(key)!!
        assertTrue(key.startsWith("audio/") && key.endsWith(".mp3"))
        assertTrue(mp3[0] == 0xFF.toByte() && mp3[1].toInt() and 0xE0 == 0xE0)
        val file = File.createTempFile("session", ".mp3").also { it.writeBytes(mp3) }
        assertEquals(Audio.durationMs(file), upload.get("testTime").asLong)
        assertEquals((Audio.durationMs(file) / 500).toInt(), trace.size)
        assertTrue(trace.size >= 12)
        // the live data is cleared, the draft gone, the doppler let go; the record is listed
        assertEquals(null, phone.server.monitor.realTime(user.id, hospital))
        assertTrue(AppDatabase.instance.fetalRecordDao().loadAllByMobiles(user.mobile).isEmpty())
        assertFalse(doppler.connected)
        assertTrue(phone.waitFor { phone.row("待解读") != null })
    }

    @Test
    fun aDeviceThatStreamsNoFetalFrameIsDropped() {
        val phone = Phone()
        phone.dopplersOut()
        phone.loggedIn("13800000134")
        phone.enabledOrder("101", 499.0)
        // a jaundice meter nearby: it connects, but sends no fetal frame
        phone.bluetoothAllowed()
        val meter = phone.bluetooth.meter("JD-2009")
        phone.run("start\ntap id:tv_cancel\ntap text:胎心监测")
        assertTrue(phone.waitFor { phone.row("JD-2009") != null })
        assertTrue(phone.row("JD-2009")!!.performClick())
        assertTrue(phone.waitFor(10_000) { phone.newToast() == "该设备不是胎心仪" })
        assertTrue(phone.waitFor { phone.top() !is BleDeviceListActivity2 && phone.top() !is FetalMonitorActivity2 })
        assertFalse(meter.connected)
    }

    @Test
    fun recordsListTheServersRecordsAndSubmitTheUnsentOne() {
        val phone = Phone()
        val user = phone.loggedIn(seed, pregnantStatus = 2)
        val onServer = phone.server.monitor.records(user.id).size
        // A session that ended without upload leaves its draft in the app's database and its recording on the phone.
        val start = System.currentTimeMillis() - 60_000
        val audio = File(AppSettings.recordDirPath, "draft0001.mp3").also { it.parentFile!!.mkdirs() }
        recordHeartbeat(audio, seconds = 10)
        val trace = List(20) { 138 + it % 5 }
        AppDatabase.instance.fetalRecordDao().insert(FetalRecord(0, seed, util.formatTime(start), "audio/draft0001.mp3",
            audio.path, "南京市妇幼保健院", 0, null, MonitorRecord(null, "FH-1001", user.str("hospitalId"), start.toString(), null,
                MonitorRecord.MonitorData(null, List(20) { 12 }, null, null, trace, null, listOf("00:04"), listOf(), 0, null), 0)))

        phone.openRecords()
        // the server's two records, read and waiting, and the draft to submit
        assertTrue(phone.texts().containsAll(listOf("已解读", "待解读", "提交记录")))
        phone.tapIn(phone.row("提交记录")!!, "btn_play")
        assertTrue(phone.waitFor { phone.newToast() == "记录已提交" })
        assertTrue(phone.waitFor { phone.row("提交记录") == null })

        val records = phone.server.monitor.records(user.id)
        assertEquals(onServer + 1, records.size)
        val upload = records.last().getAsJsonObject("upload")
        val data = upload.getAsJsonObject("monitorData")
        // the recording went to the OSS stand-in under the draft's key, and the record names it
        assertTrue(phone.server.oss.`object`("audio/draft0001.mp3")!!.contentEquals(audio.readBytes()))
        assertEquals(phone.server.oss.hostPrefix() + "audio/draft0001.mp3", data.get("audioUrl").asString)
        // the trace is cut to the recording's length, one sample every 500 ms
        assertEquals(Audio.durationMs(audio), upload.get("testTime").asLong)
        assertEquals((Audio.durationMs(audio) / 500).toInt(), data.getAsJsonArray("fetalHeartFirstList").size())
        assertEquals(trace[3], data.getAsJsonArray("fetalHeartFirstList")[3].asInt)
        assertEquals("FH-1001", upload.get("equipmentNo").asString)
        assertTrue(AppDatabase.instance.fetalRecordDao().loadAllByMobiles(seed).isEmpty())

        // the jaundice tab: the readings of the newborn with the doctor's advice; a reading's interpretation page
        phone.tab(1)
        assertTrue(phone.waitFor { phone.row("林小满") != null })
        assertTrue(phone.texts().containsAll(listOf("王医生", "处于40至75百分位之间，明天同一时间复测。")))
        val reading = phone.server.monitor.readings(user.id).last { it.get("status").asInt == 1 }
        phone.tapIn(phone.row(reading.get("doctorAdvice").asString)!!, "btn_look")
        assertTrue(phone.waitFor { phone.top() is WebActivity })
        assertEquals(phone.server.address() + "/h5/jaundiceRecord?id=" + reading.get("id").asString + "&token=" + UserConfig.getUserToken(),
            phone.webAddress())
    }

    @Test
    fun recordsPastTheFirstPageLoadOnScrollAndASubmittedDraftIsListedOnce() {
        val phone = Phone()
        val user = phone.loggedIn("13800000137", pregnantStatus = 2)
        // twelve records on the server, two more than a page holds, and a newer draft with its recording
        val audio = File(AppSettings.recordDirPath, "draft0002.mp3").also { it.parentFile!!.mkdirs() }
        recordHeartbeat(audio, seconds = 2)
        recordsAndDraft(user.mobile, 12, audio)

        phone.openRecords()
        val list = views(phone.top()!!.window.decorView).filterIsInstance<RecyclerView>().first { it.isShown && it.parent !is ViewPager2 }
        val adapter = list.adapter as MyFetalRecordListAdapter
        list.scrollToPosition(adapter.itemCount - 1)
        assertTrue(phone.waitFor { adapter.data.size == 13 })

        list.scrollToPosition(0)
        phone.settle(300)
        phone.tapIn(phone.row("提交记录")!!, "btn_play")
        assertTrue(phone.waitFor { phone.newToast() == "记录已提交" })
        // the first page again, in place of the list: each record once
        assertTrue(phone.waitFor { phone.row("提交记录") == null && adapter.data.none { it.id.isNullOrEmpty() } })
        assertEquals(adapter.data.size, adapter.data.map { it.id }.toSet().size)
    }

    @Test
    fun aDraftWhoseRecordingIsGoneStillLetsTheRecordsLoad() {
        val phone = Phone()
        val user = phone.loggedIn("13800000139", pregnantStatus = 2)
        recordsAndDraft(user.mobile, 1, File(AppSettings.recordDirPath, "gone.mp3"))
        phone.openRecords()
        assertTrue(phone.texts().containsAll(listOf("待解读", "提交记录")))
    }

    @Test
    fun replayFetchesTheRecordingAndTheTraceFollowsIt() {
        val phone = Phone()
        val user = phone.loggedIn(seed, pregnantStatus = 2)
        val record = phone.server.monitor.records(user.id).first { it.get("status").asInt == 1 }
        val trace = record.getAsJsonObject("upload").getAsJsonObject("monitorData").getAsJsonArray("fetalHeartFirstList")
        phone.openRecords()
        phone.tapIn(phone.row("已解读")!!, "tvCheck")
        assertTrue(phone.waitFor { (phone.top() as? MonitorRecordDetailActivity)?.mediaPlayer != null })
        val detail = phone.top() as MonitorRecordDetailActivity
        // the recording the record names, fetched to the phone; its length is the player's
        val served = File("stubs/server/files/fetal-record-1.mp3").readBytes()
        assertTrue(File(detail.mViewModel.localAudioPath!!).readBytes().contentEquals(served))
        assertEquals("00:40", text(phone, "tv_total_time"))

        phone.run("tap id:iv_play_switch\nwait 2500\ntap id:iv_play_switch")
        val at = detail.findViewById<SeekBar>(com.pelnonix.yunwei.R.id.seek_bar).progress
        assertTrue(at in 2000 until 40_000)
        assertEquals("%02d:%02d".format(at / 60_000, at / 1000 % 60), text(phone, "tv_time"))
        assertEquals("${trace[at / 500].asInt}BPM", text(phone, "tv_heart_rate"))
    }

    @Test
    fun reportFetchesThePdfTheServerMakesForTheRecord() {
        val phone = Phone()
        val user = phone.loggedIn(seed, pregnantStatus = 2)
        val id = phone.server.monitor.records(user.id).first { it.get("status").asInt == 1 }.get("id").asString
        phone.openRecords()
        phone.tapIn(phone.row("已解读")!!, "tvUpload")
        assertTrue(phone.waitFor { phone.top() is ReportActivity })
        // the server made the record's report and the app fetched it; the loading ends as the viewer gets the bytes
        assertTrue(phone.waitFor { phone.server.monitor.servedReport(id) != null && ShadowDialog.getLatestDialog()?.isShowing != true })
        val pdf = String(phone.server.monitor.servedReport(id)!!, Charsets.US_ASCII)
        assertTrue(pdf.startsWith("%PDF-") && pdf.contains("(: $id) Tj"))
    }

    @Test
    fun jaundiceMeasurementSyncsTheMeterAndUploadsItForTheChosenBaby() {
        val phone = Phone()
        val user = phone.loggedIn("13800000135")
        phone.enabledOrder("103", 299.0)
        val meter = phone.syncedMeter("JD-2001")
        assertEquals(1, meter.syncs)
        // no baby yet: the chooser opens; a baby is added there and chosen
        phone.run("tap id:btn_upload")
        assertTrue(phone.waitFor { phone.top() is MyBabyActivity })
        phone.run(
            """
            tap text:添加
            type id:et_baby_name 小雨
            tap id:tv_sex
            tap text:确定
            wait 500
            tap id:tv_birthday
            tap text:确定
            wait 500
            tap id:tv_weight
            tap id:tv_sure
            wait 500
            tap id:tv_delivery_mode
            tap text:确定
            wait 500
            tap id:tv_premature
            tap text:确定
            wait 500
            tap text:保存
            wait 1000
            tap text:小雨
            wait 500
            tap id:btn_sure
            wait 1000
            tap id:btn_upload
            """
        )
        assertTrue(phone.waitFor { phone.top() is JaundiceRecordDetailActivity })
        val baby = phone.server.family.babies(user.id).single()
        val reading = phone.server.monitor.readings(user.id).single()
        assertEquals(baby.get("id").asString, reading.get("babyId").asString)
        assertEquals(12.5, reading.get("greenWavelengthStrength").asDouble, 0.001)
        assertEquals(11.5, reading.get("blueWavelengthStrength").asDouble, 0.001)
        assertEquals(12.0, reading.get("whiteWavelengthStrength").asDouble, 0.001)
        assertEquals(12.0, reading.get("bilirubinValue").asDouble, 0.001)
        assertEquals(205, reading.get("result").asInt)
        assertEquals("JD-2001", reading.get("equipmentNo").asString)
        assertTrue(reading.get("orderNo").asString.startsWith("YW"))
        // the baby's curve now holds the reading, at its hour of age, against the percentile lines
        val detail = phone.top() as JaundiceRecordDetailActivity
        assertTrue(phone.waitFor { detail.mViewModel.hourValueList.isNotEmpty() })
        assertEquals(12.0f, detail.mViewModel.hourValueList.single().y, 0.001f)
        assertEquals(169, detail.mViewModel.hourList95.size)
        assertFalse(meter.connected)
    }

    @Test
    fun onACommaDecimalLocaleTheSyncedReadingKeepsItsValue() {
        val phone = Phone()
        // a second meter of the hospital's (the measurement test's JD-2001 stays with its user)
        val meters = phone.server.seedArray("equipment")
        meters.add(com.google.gson.JsonParser.parseString("""{"equipmentNo": "JD-2002", "equipmentType": "13", "hospitalId": "1"}"""))
        val locale = java.util.Locale.getDefault()
        java.util.Locale.setDefault(java.util.Locale.GERMANY)
        try {
            phone.loggedIn("13800000136")
            phone.enabledOrder("103", 299.0)
            phone.syncedMeter("JD-2002")
            val params = (phone.top() as JaundiceMonitorActivity).mViewModel.jaundiceParams.value!!
            assertEquals(12.0f, params.avgVal!!, 0.001f)
            assertEquals(205, params.convertVal)
        } finally {
            java.util.Locale.setDefault(locale)
            meters.remove(meters.size() - 1)
        }
    }

    @Test
    fun jaundiceCurvesChartTheServersHourAndDayValuesAndOpenTheReport() {
        val phone = Phone()
        val user = phone.loggedIn(seed, pregnantStatus = 2)
        val reading = phone.server.monitor.readings(user.id).last { it.get("status").asInt == 1 }
        phone.openRecords()
        phone.tab(1)
        assertTrue(phone.waitFor { phone.row(reading.get("doctorAdvice").asString) != null })
        phone.tapIn(phone.row(reading.get("doctorAdvice").asString)!!, "tvJaundiceCheck")
        assertTrue(phone.waitFor { phone.top() is JaundiceRecordDetailActivity })
        val detail = phone.top() as JaundiceRecordDetailActivity
        // hours of age 20, 44 and 70 (seed), against the 40th/75th/95th percentile lines the server gives
        assertTrue(phone.waitFor { detail.mViewModel.hourValueList.size == 3 })
        assertEquals(listOf(20f, 44f, 70f), detail.mViewModel.hourValueList.map { it.x })
        assertEquals(listOf(6.8f, 9.6f, 11.4f), detail.mViewModel.hourValueList.map { it.y })
        assertEquals(6.5f, detail.mViewModel.hourList75.first { it.x == 24f }.y, 0.001f)
        // the day tab: one mean a day, at day * 24 hours
        phone.run("tap id:tv_day")
        assertTrue(phone.waitFor { detail.mViewModel.dayValueList.size == 3 })
        assertEquals(listOf(0f, 24f, 48f), detail.mViewModel.dayValueList.map { it.x })
        // the reading has been read by a doctor: the report menu opens its page
        phone.run("tap text:解读记录")
        assertTrue(phone.waitFor { phone.top() is WebActivity })
        assertEquals(phone.server.address() + "/h5/jaundiceRecord?id=" + reading.get("id").asString + "&token=" + UserConfig.getUserToken(),
            phone.webAddress())
    }

    // ---------------------------------------------------------------- helpers

    /** From the launcher, logged in, to My -> 监护记录 (the fetal tab). */
    private fun Phone.openRecords() {
        run("start\ntap id:tv_cancel\ntap id:action_my")
        run("tap id:tv_fetal_record")
        assertTrue(waitFor { top() is MyMonitoringRecordActivity && row("南京市妇幼保健院") != null })
    }

    /**
     * Another customer holds every doppler of the service (the seed has one): an order enabled now gets none, so the
     * app lists any named device and checks that it streams.
     */
    private fun Phone.dopplersOut() {
        loggedIn("13800000138")
        enabledOrder("101", 499.0)
    }

    /** The user allowed Bluetooth (scan, connect) and location when the app asked on an earlier use. */
    private fun Phone.bluetoothAllowed() {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.ACCESS_FINE_LOCATION")
    }

    /** An order for [goodsId] placed as the app places it, then paid and started on the server's side. */
    private fun Phone.enabledOrder(goodsId: String, price: Double): String {
        val id = runBlocking { MallDataRepository.createOrder(CreateOrder(goodsId, "1", price)) }.data!!
        server.orderPaid(id)
        server.mall.enable(id)
        return id
    }

    /**
     * [count] records uploaded as the app uploads them, a day old, and a newer draft of [mobile] in the app's database
     * whose recording is [audio].
     */
    private fun recordsAndDraft(mobile: String, count: Int, audio: File) {
        val start = System.currentTimeMillis() - 86_400_000
        runBlocking {
            repeat(count) {
                FetalDataRepository.uploadRecordData(MonitorRecord(null, "FH-1001", "1", (start + it * 60_000L).toString(), 500,
                    MonitorRecord.MonitorData(null, listOf(12), null, null, listOf(140), null, listOf(), listOf(), 0, null), 0))
            }
        }
        val draftStart = System.currentTimeMillis() - 60_000
        AppDatabase.instance.fetalRecordDao().insert(FetalRecord(0, mobile, util.formatTime(draftStart), "audio/" + audio.name,
            audio.path, "南京市妇幼保健院", 0, null, MonitorRecord(null, "FH-1001", "1", draftStart.toString(), null,
                MonitorRecord.MonitorData(null, List(4) { 12 }, null, null, List(4) { 140 }, null, listOf(), listOf(), 0, null), 0)))
    }

    /** A heartbeat recorded as the app's recorder records it: 16-bit PCM at 4000 Hz through the app's MP3 encoder. */
    private fun recordHeartbeat(file: File, seconds: Int) {
        val encoder = JNIMp3eNCODE()
        encoder.prepare(file.path)
        var n = 0
        repeat(seconds * 20) {
            val block = ShortArray(200) { (8000 * sin(2 * PI * 190 * n / 4000.0) * (if ((n++ / 1800) % 2 == 0) 1 else 0)).toInt().toShort() }
            encoder.encode(block, block.size)
        }
        // a later recording finishes this one
        encoder.prepare(File(file.parentFile, "next.mp3").path)
    }

    /**
     * A meter in range (the order has none yet: the app binds it through findEquipment) with its last measurement
     * (forehead, face, chest), picked from 黄疸监测's list and synced.
     */
    private fun Phone.syncedMeter(name: String): Meter {
        bluetoothAllowed()
        val meter = bluetooth.meter(name, 12.5, 11.5, 12.0)
        run("start\ntap id:tv_cancel\ntap text:黄疸监测")
        assertTrue(waitFor { row(name) != null })
        assertTrue(row(name)!!.performClick())
        assertTrue(waitFor { top() is JaundiceMonitorActivity && meter.connected })
        run("tap id:btn_upload")
        assertTrue(waitFor { text(this, "btn_upload") == "上传数据" })
        return meter
    }

    private fun text(phone: Phone, id: String): String = (phone.find("id:$id") as TextView).text.toString()

    private fun views(v: View): Sequence<View> = sequence {
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i)))
    }

    /** The list row that shows [text]. */
    private fun Phone.row(text: String): View? {
        // the lists on the screen, not the pager that holds them
        val lists = views(top()!!.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown && it.parent !is ViewPager2 }
        return lists.flatMap { l -> (0 until l.childCount).map { l.getChildAt(it) } }
            .firstOrNull { r -> views(r).any { it is TextView && it.isShown && it.text?.toString() == text } }
    }

    /** Taps the view [idName] in [row]. */
    private fun Phone.tapIn(row: View, idName: String) {
        val id = row.resources.getIdentifier(idName, "id", row.context.packageName)
        assertTrue(row.findViewById<View>(id).performClick())
        settle(300)
    }

    /** Taps tab [index] of the screen's tab strip. */
    private fun Phone.tab(index: Int) {
        val tabs = views(top()!!.window.decorView).filterIsInstance<github.xuqk.kdtablayout.widget.KDTab>().toList()
        assertTrue(tabs[index].performClick())
        settle(300)
    }
}
