/*
 * Supplies the popup that MPAndroidChart draws over a highlighted point on the jaundice chart. It
 * shows the three threshold values and, if present, the measured value for the same position. The
 * caller must fill list40, list75, list95 and valueList with entries that line up by index. Each
 * entry's data must be tagged "min", "middle", "max" or "value". refreshContent uses that tag to
 * find the entry's index in its own list, then reads the other lists at that index. The hour flag
 * chooses whether the x value is shown as is or as whole days.
 */
package com.pelnonix.yunwei.modules.jaundice.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.pelnonix.yunwei.R
import java.text.DecimalFormat

class XYMarkerView(context: Context, var hour: Boolean ) : MarkerView(context, R.layout.jaundice_marker_view) {
    var tvHour = findViewById<TextView>(R.id.tvHour)
    var tvMax = findViewById<TextView>(R.id.tvMax)
    var tvMiddle = findViewById<TextView>(R.id.tvMiddle)
    var tvMin = findViewById<TextView>(R.id.tvMin)
    var tvValue = findViewById<TextView>(R.id.tvValue)
    var vValue = findViewById<View>(R.id.v_value)
    private var format: DecimalFormat = DecimalFormat("###.0")
    var xLabels: List<String> = ArrayList()
    var list40: List<Entry> = ArrayList()
    var list75: List<Entry> = ArrayList()
    var list95: List<Entry> = ArrayList()
    var valueList: List<Entry> = ArrayList()

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    override fun refreshContent(e: Entry, highlight: Highlight) {
        // The cast throws for any entry whose data is not a String. Every charted entry therefore
        // needs one of the tags below.
        val flag = e.data as String
        if (hour){
            tvHour.text = (e.x).toString()
        }else{
            // Here x counts hours and integer division gives whole days. For example, x = 50.9
            // becomes 50 / 24 = 2.
            tvHour.text = (e.x.toInt() / 24).toString()
        }

        var tv40 = 0f
        var tv75 = 0f
        var tv95 = 0f
        // A value of -1 means no measurement. It stays -1 for an unknown tag, or when valueList is
        // shorter than the threshold lists at this index.
        var tvUserValue = -1f
        when (flag){
            "middle" -> {
                tv75 = e.y
                // indexOf matches by Entry equality. The same index then reads the other lists, so
                // all threshold lists must be parallel.
                val index = list75.indexOf(e)
                tv40 = list40[index].y
                tv95 = list95[index].y
                // The measured series may be shorter than the threshold series. Later indexes then
                // show thresholds only.
                if (valueList.size > index){
                    tvUserValue = valueList[index].y
                }
            }
            "max" -> {
                tv95 = e.y
                val index = list95.indexOf(e)
                tv40 = list40[index].y
                tv75 = list75[index].y
                if (valueList.size > index){
                    tvUserValue = valueList[index].y
                }
            }
            "min" -> {
                tv40 = e.y
                val index = list40.indexOf(e)
                tv75 = list75[index].y
                tv95 = list95[index].y
                if (valueList.size > index){
                    tvUserValue = valueList[index].y
                }
            }
            "value" -> {
                tvUserValue = e.y
                val index = valueList.indexOf(e)
                // In this case the threshold lists must be at least as long as valueList.
                tv40 = list40[index].y
                tv75 = list75[index].y
                tv95 = list95[index].y
            }
        }
        tvMin.text = ("低危：${tv40}mg/dL")
        tvMiddle.text = ("中危：${tv75}mg/dL")
        tvMax.text = ("高危：${tv95}mg/dL")
        // Both the measured-value text and the v_value view are hidden together when there is no
        // measurement.
        if (tvUserValue == -1f){
            tvValue.visibility = GONE
            vValue.visibility = GONE
        }else{
            tvValue.visibility = VISIBLE
            vValue.visibility = VISIBLE
        }
        tvValue.text = "测量值：${tvUserValue}mg/dL"
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // center the marker horizontally, above the selected point
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }
}
