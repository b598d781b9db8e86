/*
 * Binds five NumberPicker wheels and keeps the date they show inside [min, max]. The year wheel
 * spans the two end years, while updateMonths and updateDays narrow the month and day wheels in
 * the edge years and months and fit the days to each month's length. Changing the year recomputes
 * the months and then the days; changing the month recomputes the days. DateBuilder builds one
 * from date_dialog, and its subclasses read year, month, day, hour and minute on confirm.
 */
package com.pelnonix.yunwei.ui.dialog

import android.content.Context
import android.view.View
import android.widget.NumberPicker
import com.hjq.base.BaseDialog
import com.pelnonix.yunwei.R
import java.util.Calendar

/**
 * The year / month / day (and hour / minute) wheels of date_dialog, kept inside [min, max] and
 * starting at today (or the nearest end of the range). Months are 1-based.
 */
internal class DateWheels(root: View, private val min: Calendar, private val max: Calendar) {

    private val yearView: NumberPicker = root.findViewById(R.id.np_date_year)
    private val monthView: NumberPicker = root.findViewById(R.id.np_date_month)
    private val dayView: NumberPicker = root.findViewById(R.id.np_date_day)
    private val timeView: View = root.findViewById(R.id.ll_date_time)
    private val hourView: NumberPicker = root.findViewById(R.id.np_date_hour)
    private val minuteView: NumberPicker = root.findViewById(R.id.np_date_minute)

    val year: Int get() = yearView.value
    val month: Int get() = monthView.value
    val day: Int get() = dayView.value
    /**
     * With the time row hidden, hour and minute read 0 whatever the wheels hold.
     */
    val hour: Int get() = if (timeView.visibility == View.VISIBLE) hourView.value else 0
    val minute: Int get() = if (timeView.visibility == View.VISIBLE) minuteView.value else 0

    init {
        val today = Calendar.getInstance()
        // Today is clamped into the range first, so a range lying wholly in the past or the future
        // opens at its nearest end.
        if (today.before(min)) today.timeInMillis = min.timeInMillis
        if (today.after(max)) today.timeInMillis = max.timeInMillis
        for (view in listOf(yearView, monthView, dayView, hourView, minuteView)) view.stopAtEnds()
        yearView.minValue = min.get(Calendar.YEAR)
        yearView.maxValue = max.get(Calendar.YEAR)
        yearView.value = today.get(Calendar.YEAR)
        // Each range is narrowed before its value is set, year then month then day, because each
        // range depends on the wheel before it.
        updateMonths()
        // Calendar months are 0-based and the wheel's are 1-based, so Calendar.MONTH 0 shows as 1.
        monthView.value = today.get(Calendar.MONTH) + 1
        updateDays()
        dayView.value = today.get(Calendar.DAY_OF_MONTH)
        hourView.minValue = 0
        hourView.maxValue = 23
        hourView.value = today.get(Calendar.HOUR_OF_DAY)
        minuteView.minValue = 0
        minuteView.maxValue = 59
        minuteView.value = today.get(Calendar.MINUTE)
        yearView.setOnValueChangedListener { _, _, _ ->
            updateMonths()
            updateDays()
        }
        monthView.setOnValueChangedListener { _, _, _ -> updateDays() }
        // The time row starts hidden; setTime(true) on the builder shows it.
        showTime(false)
    }

    fun showTime(show: Boolean) {
        timeView.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun updateMonths() {
        val year = yearView.value
        // In the edge years the months are cut at min's or max's month. For example, a min in
        // Calendar.MONTH 2 makes that year's wheel run from 3 to 12, while other years run from 1
        // to 12.
        monthView.minValue = if (year == min.get(Calendar.YEAR)) min.get(Calendar.MONTH) + 1 else 1
        monthView.maxValue = if (year == max.get(Calendar.YEAR)) max.get(Calendar.MONTH) + 1 else 12
    }

    private fun updateDays() {
        val year = yearView.value
        val month = monthView.value
        val calendar = Calendar.getInstance()
        // clear() drops the time fields, so the calendar holds exactly day 1 of the chosen month.
        // Its getActualMaximum then gives that month's length, from 28 to 31, leap years included.
        calendar.clear()
        calendar.set(year, month - 1, 1)
        // Only the edge months of the range are cut at min's or max's day of the month; every
        // other month starts from 1.
        dayView.minValue =
            if (year == min.get(Calendar.YEAR) && month == min.get(Calendar.MONTH) + 1) min.get(Calendar.DAY_OF_MONTH) else 1
        dayView.maxValue =
            if (year == max.get(Calendar.YEAR) && month == max.get(Calendar.MONTH) + 1) max.get(Calendar.DAY_OF_MONTH)
            else calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * Negative years move back in time; the dialogs pass -100, 1 and 10 to set the ends of their
     * ranges.
     */
    companion object {
        /** Today moved by the given number of years. */
        fun yearsFromNow(years: Int): Calendar = Calendar.getInstance().apply { add(Calendar.YEAR, years) }
    }
}

/** The Builder of date_dialog: the [DateWheels] kept inside [min, max]. */
abstract class DateBuilder<B : DateBuilder<B, L>, L : PickerListener<BaseDialog>>(
    context: Context,
    min: Calendar,
    max: Calendar,
    title: CharSequence? = null,
) : PickerBuilder<B, L>(context, R.layout.date_dialog, title) {

    /**
     * Built after PickerBuilder's init has set the content view, since superclass initialisers run
     * first, so ll_date_dialog already exists here.
     */
    internal val wheels = DateWheels(findViewById(R.id.ll_date_dialog), min, max)

    /** Shows the hour and minute wheels too. */
    fun setTime(showTime: Boolean): B = then { wheels.showTime(showTime) }
}

/** date_dialog titled 选择日期 whose confirm hands on the date and the time. */
abstract class BottomDateBuilder<B : BottomDateBuilder<B, L>, L : BottomDateDialog.OnListener>(
    context: Context,
    min: Calendar,
    max: Calendar,
) : DateBuilder<B, L>(context, min, max, context.getString(R.string.date_title)) {

    /**
     * hour and minute are 0 unless setTime(true) showed the time row.
     */
    override fun onConfirm(listener: L, dialog: BaseDialog) =
        listener.onSelected(dialog, wheels.year, wheels.month, wheels.day, wheels.hour, wheels.minute)
}
