package picker

import adapter.ArrayWheelAdapter
import android.view.View
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.pelnonix.yunwei.R
import config.PickerConfig
import java.util.Calendar

/**
 * Picks a date (and time) between the config's start and end dates, opening on its current date.
 * The config's enabledFields choose which of year, month, day, hour, minute and second show. The
 * confirm button calls [returnData], which hands the date to the config's positiveHandler.
 */
class TimePicker(config: PickerConfig) : BasePickerDialog(config) {

    private val start: Calendar = config.startDate ?: Calendar.getInstance().apply { set(1900, 0, 1, 0, 0, 0) }
    private val end: Calendar = config.endDate ?: Calendar.getInstance().apply { set(2100, 11, 31, 23, 59, 59) }

    private val year: WheelView = contentView.findViewById(R.id.year)
    private val month: WheelView = contentView.findViewById(R.id.month)
    private val day: WheelView = contentView.findViewById(R.id.day)
    private val hour: WheelView = contentView.findViewById(R.id.hour)
    private val minute: WheelView = contentView.findViewById(R.id.min)
    private val second: WheelView = contentView.findViewById(R.id.second)
    private val wheels = listOf(year, month, day, hour, minute, second)

    private val fields = intArrayOf(
        Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND
    )

    /** The values each wheel shows, e.g. years 2024..2025 or days 1..30. */
    private val values = Array(6) { emptyList<Int>() }

    init {
        val labels = with(config) { listOf(labelYear, labelMonth, labelDay, labelHour, labelMinute, labelSecond) }
        wheels.forEachIndexed { i, wheel ->
            wheel.applyStyle(labels[i])
            wheel.setCyclic(false)
            wheel.setIsOptions(false)
            wheel.visibility = if (config.enabledFields.getOrElse(i) { false }) View.VISIBLE else View.GONE
            val level = i
            wheel.setOnItemSelectedListener(OnItemSelectedListener { refill(level + 1, selected()) })
        }
        val current = (config.currentDate ?: Calendar.getInstance()).clone() as Calendar
        if (current.before(start)) current.timeInMillis = start.timeInMillis
        if (current.after(end)) current.timeInMillis = end.timeInMillis
        refill(0, current)
    }

    /** The wheels' date; a wheel that is not filled yet counts as its lowest value. */
    private fun selected(): Calendar = Calendar.getInstance().apply {
        clear()
        set(Calendar.DAY_OF_MONTH, 1)
        for (i in 0 until 6) {
            val v = values[i].getOrNull(wheels[i].currentItem) ?: continue
            if (i == 2) set(Calendar.DAY_OF_MONTH, minOf(v, getActualMaximum(Calendar.DAY_OF_MONTH)))
            else set(fields[i], if (i == 1) v - 1 else v)
        }
    }

    /**
     * Refills the wheels from [from] down, keeping [target]'s values where they fit: each wheel's
     * range is limited by the start and end dates while the wheels above sit on them.
     */
    private fun refill(from: Int, target: Calendar) {
        val wanted = IntArray(6) { value(target, it) }
        val chosenDate = Calendar.getInstance().apply {
            clear()
            set(Calendar.DAY_OF_MONTH, 1)
        }
        var atStart = true
        var atEnd = true
        for (i in 0 until 6) {
            val low = if (atStart) value(start, i) else minOf(i)
            val high = if (atEnd) value(end, i) else maxOf(i, chosenDate)
            if (i >= from) {
                values[i] = (low..high).toList()
                wheels[i].adapter = ArrayWheelAdapter(values[i].map { if (i == 0) "$it" else "%02d".format(it) })
                wheels[i].currentItem = wanted[i].coerceIn(low, high) - low
            }
            val chosen = values[i].getOrNull(wheels[i].currentItem) ?: low
            atStart = atStart && chosen == value(start, i)
            atEnd = atEnd && chosen == value(end, i)
            chosenDate.set(fields[i], if (i == 1) chosen - 1 else chosen)
        }
    }

    private fun value(c: Calendar, i: Int): Int = c.get(fields[i]) + if (i == 1) 1 else 0

    private fun minOf(i: Int): Int = if (i == 1 || i == 2) 1 else 0

    private fun maxOf(i: Int, c: Calendar): Int = when (i) {
        1 -> 12
        2 -> c.getActualMaximum(Calendar.DAY_OF_MONTH)
        3 -> 23
        else -> 59
    }

    fun returnData() {
        config.positiveHandler?.onTimeSelect(selected().time, null)
    }
}
