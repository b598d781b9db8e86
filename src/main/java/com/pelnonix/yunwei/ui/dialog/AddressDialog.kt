package com.pelnonix.yunwei.ui.dialog

import android.content.Context
import android.widget.NumberPicker
import com.hjq.base.BaseDialog
import com.pelnonix.yunwei.R
import org.json.JSONArray

/**
 * 省市区选择: three wheels over assets/City.json
 * ([{name, cityList: [{name, cityList: [{name}]}]}]).
 */
class AddressDialog {

    class Builder(context: Context) : PickerBuilder<Builder, OnListener>(context, R.layout.address_dialog, "请选择地区") {

        private val provinceView: NumberPicker? by lazy { findViewById(R.id.np_address_province) }
        private val cityView: NumberPicker? by lazy { findViewById(R.id.np_address_city) }
        private val areaView: NumberPicker? by lazy { findViewById(R.id.np_address_area) }

        /** The provinces of City.json. */
        private val provinces: JSONArray =
            JSONArray(context.assets.open("City.json").bufferedReader().use { it.readText() })

        init {
            for (view in listOf(provinceView, cityView, areaView)) view?.stopAtEnds()
            fill(provinceView, provinces)
            provinceView?.setOnValueChangedListener { _, _, _ -> showCities() }
            cityView?.setOnValueChangedListener { _, _, _ -> showAreas() }
            showCities()
        }

        /** Turns the province wheel to the province of this name (kept when none matches). */
        fun setProvince(name: String?): Builder = then { if (turn(provinceView, provinces, name)) showCities() }

        /** Turns the city wheel to the city of this name in the chosen province. */
        fun setCity(name: String?): Builder = then { if (turn(cityView, cities(), name)) showAreas() }

        override fun onConfirm(listener: OnListener, dialog: BaseDialog) {
            val province = provinces.getJSONObject(provinceView?.value ?: 0)
            val city = cities().optJSONObject(cityView?.value ?: 0)
            val area = areas().optJSONObject(areaView?.value ?: 0)
            listener.onSelected(
                dialog, province.optString("name"), city?.optString("name") ?: "", area?.optString("name") ?: ""
            )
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

        /** Turns the wheel to the entry of this name; false, the wheel kept, when none has it. */
        private fun turn(view: NumberPicker?, entries: JSONArray, name: String?): Boolean {
            val index = (0 until entries.length()).firstOrNull { entries.getJSONObject(it).optString("name") == name }
            if (index != null) view?.value = index
            return index != null
        }
    }

    interface OnListener : PickerListener<BaseDialog> {
        fun onSelected(dialog: BaseDialog, province: String, city: String, area: String)
    }
}
