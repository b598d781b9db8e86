/*
 * Exercises the older app's Bluetooth pairing, the jaundice meter's rental offer and data sync,
 * the hour chart's x labels and a full fetal monitoring run. The devices come from
 * phone.bluetooth. Tests that reach the home screen go through home, which grants location,
 * Bluetooth and storage permissions first so the scripts never stop on a request. Device-related
 * fields such as deviceNo and hospitalId are written to user.info before or during a flow, and the
 * results are read back from phone.server.oldDevices. The chart test needs no Phone: it builds a
 * LineChart directly and feeds it ChartData points.
 */
package com.pelnonix.yunwei.home

import android.Manifest
import android.os.Looper
import com.activity.TaiXinYi4Activity
import com.evbebex.MyTool
import com.github.mikephil.charting.charts.LineChart
import com.pelnonix.yunwei.helper.LineChart1
import com.pelnonix.yunwei.home.model.ChartLineManager
import com.pelnonix.yunwei.home.monitor.HuangdanMonitorActivity
import com.pelnonix.yunwei.my.device.MyDeviceActivity
import com.pelnonix.yunwei.my.model.ChartData
import com.pelnonix.yunwei.OLD_TO_HOME
import com.pelnonix.yunwei.oldLoggedIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import phone.Phone
import java.time.Duration

/**
 * The older generation's devices, jaundice monitoring and the vendor's fetal monitoring with the
 * device stand-ins, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class OldDevicesJobsTest {

    /** From the older splash, logged in, past the update offer; location and Bluetooth allowed. */
    private fun home(phone: Phone) {
        // The permissions are granted on the application's shadow before any navigation, so the
        // device and location screens find them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        phone.run(OLD_TO_HOME)
    }

    @Test
    fun myDeviceFromTheServerIsPairedAndListedAsConnected() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822240049", 2)
        // The deviceNo on the user record is the model the device screen lists and the name the
        // meter below is created under, so both must use the same value.
        user.info.addProperty("deviceNo", "Danwa-3002")
        home(phone)
        phone.run("tap text:我的\nwait 1000\ntap id:bar_device\nwait 1000\ntap id:tv_add_device\nwait 1500")
        assertTrue(phone.texts().contains("设备型号：Danwa-3002"))
        // The meter is created after the add screen has opened and before the tap that pairs it;
        // the pairing is what sets connected.
        val meter = phone.bluetooth.meter("Danwa-3002")
        phone.run("tap text:Danwa-3002\nwait 1000\ntap id:tv_add_device\nwait 3000")
        assertTrue(phone.waitFor { "设备配对成功" in phone.texts() })
        assertTrue(meter.connected)
        phone.run("tap id:btn_link\nwait 1500")
        assertTrue(phone.top() is MyDeviceActivity && "设备型号：Danwa-3002" in phone.texts())
    }

    @Test
    fun withoutARentedMeterTheRentalIsOfferedWithOneItsReadingIsSyncedAndUploaded() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13800000130", 2)
        home(phone)
        phone.run("tap text:黄疸监测\nwait 1500")
        // With no deviceNo on the user record, the monitor offers to apply for a device instead of
        // connecting.
        assertTrue(phone.top() is HuangdanMonitorActivity && "申请设备" in phone.texts())

        // the rented meter on the user record; near the phone, paired from the monitor screen, then synced
        user.info.addProperty("deviceNo", "Danwa-3001")
        // The meter holds three readings. The upload is expected to carry only the last one, 9.6.
        val meter = phone.bluetooth.meter("Danwa-3001", 9.8, 9.4, 9.6)
        // The monitor is left and reopened after deviceNo is set, so it opens with the updated
        // record before connecting.
        phone.run("back\nwait 500\ntap text:黄疸监测\nwait 1500\ntap text:连接设备\nwait 3000\ntap id:btn_link\nwait 500")
        phone.run("back\nwait 500\ntap text:黄疸监测\nwait 1500\ntap text:同步数据\nwait 3000")
        assertTrue(meter.syncs > 0)
        val uploads = phone.server.oldDevices.uploads(user.id)
        // One sync gives exactly one upload, tagged with the id of the current baby from the
        // family records.
        assertEquals(1, uploads.size)
        assertEquals(9.6, uploads[0].get("bilirubinValue").asDouble, 0.001)
        assertEquals(phone.server.family.currentBaby(user.id)!!.get("id"), uploads[0].get("babyId"))
        assertTrue("额头" in phone.texts().joinToString() && "最后一次测量" in phone.texts())
    }

    @Test
    fun theHourChartPlotsEachReadingOverItsHoursLabel() {
        // two readings in hour 8 and one in hour 9, as /api/device/chart/data gives the hour chart
        val points = listOf(8, 8, 9).mapIndexed { i, hour -> ChartData(i, hour, 6.0 + i, 100.0, 6.0, 6.0, 6.0, 5.0, 7.0, 9.0, false) }
        val chart = LineChart(RuntimeEnvironment.getApplication())
        LineChart1.initLineChart(chart)
        // The chart is first set up through LineChart1, then filled by ChartLineManager.
        LineChart1.initData()
        ChartLineManager().toShowLineData(chart, points, RuntimeEnvironment.getApplication())
        for (line in chart.data.dataSets) {
            // Each entry's x is run through the axis formatter. Every data set must hold exactly
            // two entries, labelled 8 and 9, so the two hour-8 readings end up at a single x.
            val labels = (0 until line.entryCount).map { chart.xAxis.valueFormatter.getFormattedValue(line.getEntryForIndex(it).x) }
            assertEquals(line.label, listOf("8", "9"), labels)
        }
    }

    @Test
    fun vendorMonitoringRunsShowsTheTraceAndPushesItsReport() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822240023", 1)
        // hospitalId and the location are set before home, so both are in place when the
        // monitoring screen opens.
        user.info.addProperty("hospitalId", "1")
        phone.step("location 32.03 118.78")
        home(phone)
        phone.run("tap text:胎心监护\nwait 2000")
        // The device is put in range after the fetal screen opens and before the circle tap
        // connects to it. It reports a heart rate of 138.
        phone.bluetooth.doppler("FH-1001", fhr = 138)
        phone.run("tap id:home_cetaixincircle\nwait 3000")
        assertTrue(phone.top() is TaiXinYi4Activity)
        assertTrue(phone.waitFor { MyTool.primaryIds.isNotEmpty() && "138" in phone.texts() })

        // ten minutes of monitoring (the device's records come once a second), then stopped: analysed, report pushed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(610))
        assertTrue(MyTool.primaryIds.size >= 600)
        phone.run("tap id:line_stopbtn\nwait 500\ntap text:停止")
        // Analysing the trace and pushing the report can take longer, so the wait is raised to
        // 20000.
        assertTrue(phone.waitFor(20_000) { phone.server.oldDevices.fetalRecords(user.id).any { it.has("report") } })
        // single fails if the run left more or fewer than one record for this user.
        val record = phone.server.oldDevices.fetalRecords(user.id).single()
        assertTrue(record.getAsJsonArray("fhr").size() >= 600)
        // A constant 138 from the device gives a baseline of exactly 138.
        assertEquals(138, record.get("baseline").asInt)
    }
}
