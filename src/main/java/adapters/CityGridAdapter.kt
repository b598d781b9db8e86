/*
 * Supplies one centred text cell per name in cities, reusing a recycled TextView or building a new
 * fixed-height cell.
 */
package adapters

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.TextView

/**
 * The hot-city cells of the city picker's header grid.
 */
class CityGridAdapter(private val context: Context, private val cities: List<String>) : BaseAdapter() {

    override fun getCount() = cities.size

    override fun getItem(position: Int) = cities[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled view that is not a TextView is ignored and a new cell is built. The height is
        // 36 dp converted to pixels, so at density 2.0 it is 72 px.
        val tv = convertView as? TextView ?: TextView(context).apply {
            layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (36 * context.resources.displayMetrics.density).toInt())
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#333333"))
            setBackgroundColor(Color.parseColor("#F5F6F8"))
        }
        tv.text = cities[position]
        return tv
    }
}
