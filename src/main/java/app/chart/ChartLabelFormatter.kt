package app.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * X-axis labels read from [labels] by the entry's x index. The labels count hours; a DAY axis
 * shows the whole day that hour falls in.
 */
class ChartLabelFormatter(private val labels: List<String>, private val unit: DateUnit) : ValueFormatter() {

    enum class DateUnit(val hours: Int) {
        HOUR(1),
        DAY(24)
    }

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        val label = labels.getOrNull(Math.round(value)) ?: return ""
        return label.toIntOrNull()?.let { (it / unit.hours).toString() } ?: label
    }
}
