package com.pelnonix.yunwei.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.pelnonix.yunwei.R
import org.json.JSONArray

/**
 * 省市区选择: three wheels over assets/City.json
 * ([{name, cityList: [{name, cityList: [{name}]}]}]).
 */
class AddressDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        private val cancelView: TextView? by lazy { findViewById(R.id.tv_ui_cancel) }
        private val confirmView: TextView? by lazy { findViewById(R.id.tv_ui_confirm) }
        private val provinceView: NumberPicker? by lazy { findViewById(R.id.np_address_province) }
        private val cityView: NumberPicker? by lazy { findViewById(R.id.np_address_city) }
        private val areaView: NumberPicker? by lazy { findViewById(R.id.np_address_area) }

        /** The provinces of City.json. */
        private val provinces: JSONArray =
            JSONArray(context.assets.open("City.json").bufferedReader().use { it.readText() })

        private var listener: OnListener? = null

        init {
            setContentView(R.layout.address_dialog)
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            setGravity(Gravity.BOTTOM)
            findViewById<TextView>(R.id.tv_ui_title)?.text = "请选择地区"
            for (view in listOf(provinceView, cityView, areaView)) {
                view?.wrapSelectorWheel = false
                view?.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            }
            fill(provinceView, provinces)
            provinceView?.setOnValueChangedListener { _, _, _ -> showCities() }
            cityView?.setOnValueChangedListener { _, _, _ -> showAreas() }
            showCities()
            setOnClickListener(cancelView, confirmView)
        }

        /** Turns the province wheel to the province of this name (kept when none matches). */
        fun setProvince(name: String?): Builder {
            val index = indexOf(provinces, name)
            if (index >= 0) {
                provinceView?.value = index
                showCities()
            }
            return this
        }

        /** Turns the city wheel to the city of this name in the chosen province. */
        fun setCity(name: String?): Builder {
            val index = indexOf(cities(), name)
            if (index >= 0) {
                cityView?.value = index
                showAreas()
            }
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        override fun onClick(view: View) {
            dismiss()
            if (view == confirmView) {
                val province = provinces.getJSONObject(provinceView?.value ?: 0)
                val city = cities().optJSONObject(cityView?.value ?: 0)
                val area = areas().optJSONObject(areaView?.value ?: 0)
                listener?.onSelected(
                    dialog, province.optString("name"), city?.optString("name") ?: "", area?.optString("name") ?: ""
                )
            }
        }

        private fun cities(): JSONArray =
            provinces.getJSONObject(provinceView?.value ?: 0).optJSONArray("cityList") ?: JSONArray()

        private fun areas(): JSONArray =
            cities().optJSONObject(cityView?.value ?: 0)?.optJSONArray("cityList") ?: JSONArray()

        private fun showCities() {
            fill(cityView, cities())
            showAreas()
        }

        private fun showAreas() {
            fill(areaView, areas())
        }

        /** Shows the names of the entries on the wheel, from the first. */
        private fun fill(view: NumberPicker?, entries: JSONArray) {
            view ?: return
            val names = Array(entries.length()) { entries.getJSONObject(it).optString("name") }
            // The old names go first, so that the range may change.
            view.displayedValues = null
            view.minValue = 0
            view.maxValue = (names.size - 1).coerceAtLeast(0)
            view.displayedValues = if (names.isEmpty()) arrayOf("") else names
            view.value = 0
        }

        private fun indexOf(entries: JSONArray, name: String?): Int {
            for (i in 0 until entries.length()) {
                if (entries.getJSONObject(i).optString("name") == name) return i
            }
            return -1
        }
    }

    interface OnListener {
        fun onSelected(dialog: BaseDialog, province: String, city: String, area: String)
    }
}
