/*
 * Holds a jaundice record fetched by id and turns it into line-chart points for one of two views,
 * picked by chartType: 1 builds per-hour series and 2 builds per-day series. getRecordByIdForApp
 * must run first, because getChartData reads the record from the LiveData that the fetch fills and
 * reports noData when it is empty. getChartData copies three reference curves and the measured
 * readings into MPAndroidChart Entry lists. It pads the curves flat so they span x 0 to 168 and
 * fills the x-axis label lists. babyGetById separately loads the baby profile into currentBaby.
 */
package com.pelnonix.yunwei.modules.jaundice.viewmodel

import androidx.lifecycle.MutableLiveData
import com.github.mikephil.charting.data.Entry
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.yunwei.modules.jaundice.data.JaundiceDataRepository
import com.pelnonix.yunwei.modules.jaundice.data.JaundiceRecordDetail
import com.pelnonix.yunwei.modules.my.data.BabyItem
import com.pelnonix.yunwei.modules.my.data.MyDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class JaundiceRecordDetailViewModel : BaseViewModel() {

    /**
     * Filled only when getRecordByIdForApp runs with chartType 1; the hour lists below are built
     * from it.
     */
    val jaundiceHourRecordDetailLiveData = MutableLiveData<JaundiceRecordDetail>()
    /**
     * Reference curve points from diagram40, tagged "min"; getChartData only appends to these
     * lists, so each call adds to what is already there.
     */
    var hourList40 = mutableListOf<Entry>()
    var hourList75 = mutableListOf<Entry>()
    var hourList95 = mutableListOf<Entry>()
    /**
     * Measured readings, at most one point per x, and only x up to 168.
     */
    var hourValueList = mutableListOf<Entry>()
    /**
     * Axis labels "0" to "168", one per hour.
     */
    var hourXLabels = mutableListOf<String>()


    /**
     * Filled only when getRecordByIdForApp runs with chartType 2; the day lists below are built
     * from it.
     */
    val jaundiceDayRecordDetailLiveData = MutableLiveData<JaundiceRecordDetail>()
    var dayList40 = mutableListOf<Entry>()
    var dayList75 = mutableListOf<Entry>()
    var dayList95 = mutableListOf<Entry>()
    /**
     * Measured readings, one point per x; unlike the hour series there is no upper x limit.
     */
    var dayValueList = mutableListOf<Entry>()
    /**
     * Labels from "0" up to the padded curve size, one more label than the curve has points.
     */
    var dayXLabels = mutableListOf<String>()

    /**
     * Set by babyGetById.
     */
    val currentBaby = MutableLiveData<BabyItem>()
    /**
     * 1 selects the hour series and 2 the day series. Both the fetch and getChartData branch on
     * it, so it must hold the same value across both calls. Any other value makes getChartData
     * build nothing and still call success.
     */
    var chartType = 1

    /**
     * Returns early through noData when the record for the current chartType is missing; otherwise
     * it builds the series on Dispatchers.IO. The record lists that get indexed must be non-empty,
     * diagram75 and diagram95 must be at least as long as diagram40, and every hour and value must
     * be non-null, or the !! and index reads throw.
     */
    fun getChartData(success: () -> Unit, noData: () -> Unit) {

        if (chartType == 1 && jaundiceHourRecordDetailLiveData.value == null) {
            noData()
            return
        }
        if (chartType == 2 && jaundiceDayRecordDetailLiveData.value == null) {
            noData()
            return
        }

        launch {
            withContext(Dispatchers.IO) {
                if (chartType == 1) {
                    jaundiceHourRecordDetailLiveData.value!!.let {

                        // Walks the three curves by the index of diagram40, so they are copied in
                        // lockstep and the three series stay the same length; that shared length
                        // lets the padding below insert at the same index in each.
                        for (i in 0 until it.diagram40.size) {
                            jaundiceHourRecordDetailLiveData.value!!.diagram40[i]
                                .let { vo ->
                                    hourList40.add(
                                        Entry(
                                            vo.hour!!.toFloat(),
                                            vo.value!!.toFloat(),
                                            "min"
                                        )
                                    )
                                }
                            jaundiceHourRecordDetailLiveData.value!!.diagram75[i]
                                .let { vo ->
                                    hourList75.add(
                                        Entry(
                                            vo.hour!!.toFloat(),
                                            vo.value!!.toFloat(),
                                            "middle"
                                        )
                                    )
                                }
                            jaundiceHourRecordDetailLiveData.value!!.diagram95[i]
                                .let { vo ->
                                    hourList95.add(
                                        Entry(
                                            vo.hour!!.toFloat(),
                                            vo.value!!.toFloat(),
                                            "max"
                                        )
                                    )
                                }
                        }

                        // Hour range of the lowest curve as given, before padding; hourList40 must
                        // hold at least one point here.
                        val minDays = hourList40[0].x.toInt()
                        val maxDays = hourList40[hourList40.size - 1].x.toInt()

                        // Extend the reference curves flat so they cover hours 0..168
                        if (minDays > 0) {
                            // Each step inserts at index day, so the new points land in order
                            // before the original first point. After the first insert,
                            // hourList40[0] is the new point with the same y, so every padded
                            // point repeats the first value. Example: a first hour of 3 gives
                            // points x 0, 1, 2 with that y.
                            for (day in 0 until minDays) {
                                hourList40.add(day, Entry(day.toFloat(), hourList40[0].y, "min"))
                                hourList75.add(day, Entry(day.toFloat(), hourList75[0].y, "middle"))
                                hourList95.add(day, Entry(day.toFloat(), hourList95[0].y, "max"))
                            }
                        }
                        // Appends from the current size up to index 168, with x equal to the
                        // index, so the curves end exactly at x 168 only when the points run one
                        // per hour from 0. Example: points x 0 to 71 (size 72) gain x 72 to 168,
                        // each with the last y, for 169 points.
                        if (maxDays < 168) {
                            for (day in hourList40.size..168) {
                                hourList40.add(
                                    day,
                                    Entry(
                                        day.toFloat(),
                                        hourList40[hourList40.size - 1].y,
                                        "min"
                                    )
                                )
                                hourList75.add(
                                    day,
                                    Entry(
                                        day.toFloat(),
                                        hourList75[hourList75.size - 1].y,
                                        "middle"
                                    )
                                )
                                hourList95.add(
                                    day,
                                    Entry(
                                        day.toFloat(),
                                        hourList95[hourList95.size - 1].y,
                                        "max"
                                    )
                                )
                            }
                        }

                        // Merges readings in input order: a reading whose x already exists
                        // overwrites that point's y, so the last reading for an hour wins.
                        // Example: (5, 10) then (5, 12) leave one point at x 5 with y 12.
                        for (i in 0 until jaundiceHourRecordDetailLiveData.value!!.avgValue.size) {

                            val entry =
                                jaundiceHourRecordDetailLiveData.value!!.avgValue[i].let { vo ->
                                    Entry(
                                        vo.hour!!.toFloat(),
                                        vo.value!!.toFloat(),
                                        "value"
                                    )
                                }

                            var flag: Boolean = false

                            // Scans every existing point, so all matches get the new y, though the
                            // merge keeps at most one point per x.
                            for (j in hourValueList.size - 1 downTo 0) {
                                if (hourValueList[j].x == entry.x) {
                                    hourValueList[j].y = entry.y
                                    flag = true
                                }
                            }
                            // New hours past 168 are dropped, so readings stay within the padded
                            // curves.
                            if (!flag && entry.x <= 168f) {
                                hourValueList.add(entry)
                            }
                        }

                        // 169 labels, one per hour from 0 to 168, matching the padded curve
                        // length.
                        for (i in 0..168) {
                            hourXLabels.add("$i")
                        }
                    }

                } else if (chartType == 2) {
                    jaundiceDayRecordDetailLiveData.value!!.let {

                        // Same lockstep copy as the hour branch, from the same record fields.
                        for (i in 0 until it.diagram40.size) {
                            jaundiceDayRecordDetailLiveData.value!!.diagram40[i]
                                .let { vo ->
                                    dayList40.add(
                                        Entry(
                                            vo.hour!!.toFloat(),
                                            vo.value!!.toFloat(),
                                            "min"
                                        )
                                    )
                                }
                            jaundiceDayRecordDetailLiveData.value!!.diagram75[i]
                                .let { vo ->
                                    dayList75.add(
                                        Entry(
                                            vo.hour!!.toFloat(),
                                            vo.value!!.toFloat(),
                                            "middle"
                                        )
                                    )
                                }
                            jaundiceDayRecordDetailLiveData.value!!.diagram95[i]
                                .let { vo ->
                                    dayList95.add(
                                        Entry(
                                            vo.hour!!.toFloat(),
                                            vo.value!!.toFloat(),
                                            "max"
                                        )
                                    )
                                }
                        }

                        // Same merge as the hour series, but readings beyond x 168 are kept.
                        for (i in 0 until jaundiceDayRecordDetailLiveData.value!!.avgValue.size) {

                            val entry =
                                jaundiceDayRecordDetailLiveData.value!!.avgValue[i].let { vo ->
                                    Entry(
                                        vo.hour!!.toFloat(),
                                        vo.value!!.toFloat(),
                                        "value"
                                    )
                                }

                            var flag: Boolean = false

                            for (j in dayValueList.size - 1 downTo 0) {
                                if (dayValueList[j].x == entry.x) {
                                    dayValueList[j].y = entry.y
                                    flag = true
                                }
                            }
                            if (!flag) {
                                dayValueList.add(entry)
                            }
                        }

                        // Read from the raw record and nullable, so a missing hour skips the
                        // padding instead of throwing; diagram40 must still be non-empty.
                        val minDays =
                            jaundiceDayRecordDetailLiveData.value!!.diagram40[0].hour?.toInt()
                        // dayList40.size still equals the diagram40 size here, so this is the hour
                        // of the last raw point.
                        val maxDays =
                            jaundiceDayRecordDetailLiveData.value!!.diagram40[dayList40.size - 1].hour?.toInt()
                        // This takes the hour of the last merged value point, or null when there
                        // are no readings.
                        val lastSize =
                            dayValueList.lastOrNull()?.x?.toInt()


                        // Same front padding as the hour branch: each inserted point repeats the
                        // first y.
                        if (minDays != null && minDays > 0) {
                            for (day in 0 until minDays) {
                                dayList40.add(day, Entry(day.toFloat(), dayList40[0].y, "min"))
                                dayList75.add(day, Entry(day.toFloat(), dayList75[0].y, "middle"))
                                dayList95.add(day, Entry(day.toFloat(), dayList95[0].y, "max"))
                            }
                        }

                        // Same tail padding up to x 168, valid only while x matches the list
                        // index.
                        if (maxDays != null && maxDays < 168) {
                            for (day in dayList40.size..168) {
                                dayList40.add(
                                    day,
                                    Entry(day.toFloat(), dayList40[dayList40.size - 1].y, "min")
                                )
                                dayList75.add(
                                    day,
                                    Entry(day.toFloat(), dayList75[dayList75.size - 1].y, "middle")
                                )
                                dayList95.add(
                                    day,
                                    Entry(day.toFloat(), dayList95[dayList95.size - 1].y, "max")
                                )
                            }
                        }

                        // Stretches the curves further when readings run past them, up to but not
                        // including lastSize. Example: curves with 169 points and a last reading
                        // at x 200 gain x 169 to 199.
                        if (lastSize != null && lastSize > dayList40.size) {
                            for (day in dayList40.size until lastSize) {
                                dayList40.add(
                                    day,
                                    Entry(day.toFloat(), dayList40[dayList40.size - 1].y, "min")
                                )
                                dayList75.add(
                                    day,
                                    Entry(day.toFloat(), dayList75[dayList75.size - 1].y, "middle")
                                )
                                dayList95.add(
                                    day,
                                    Entry(day.toFloat(), dayList95[dayList95.size - 1].y, "max")
                                )
                            }
                        }
                        // Size plus one labels, from "0" to the curve size; 169 curve points give
                        // "0" to "169".
                        for (i in 0 until dayList40.size + 1) {
                            dayXLabels.add("$i")
                        }
                    }
                }
            }
            // Runs after the IO block finishes, back on the context launch runs in.
            success()
        }
    }

    /**
     * Left empty; nothing loads on start.
     */
    override fun start() {

    }

    /**
     * Loads a baby profile by id and publishes it as a new BabyItem in currentBaby.
     */
    fun babyGetById(babyId: String, success: () -> Unit) {
        launch {
            MyDataRepository.babyGetById(babyId).also {
                // Each field is read through data.data?, so a null payload yields a BabyItem with
                // every copied field null; the seventh argument is always null.
                handleRequestDefaultError(it) { data ->
                    currentBaby.value = BabyItem(
                        data.data?.age,
                        data.data?.babyDisease,
                        data.data?.babyName,
                        data.data?.babySex,
                        data.data?.birthTime,
                        data.data?.createTime,
                        null,
                        data.data?.deliveryMode,
                        data.data?.id,
                        data.data?.imgUrl,
                        data.data?.premature,
                        data.data?.riskRemark,
                        data.data?.weight
                    )
                }
            }
        }
    }

    /**
     * Sends chartType with the id, so chartType must be set before this call. The result goes to
     * the hour or day LiveData to match, and success runs only for types 1 and 2.
     */
    fun getRecordByIdForApp(id: String, success: () -> Unit) {
        launch {
            JaundiceDataRepository.getRecordByIdForApp(id, chartType).also {
                handleRequestDefaultError(it) { data ->
                    if (chartType == 1) {
                        jaundiceHourRecordDetailLiveData.value = data.data
                        success()
                    } else if (chartType == 2) {
                        jaundiceDayRecordDetailLiveData.value = data.data
                        success()
                    }
                }
            }

            withContext(Dispatchers.IO) {

            }
        }
    }

}
