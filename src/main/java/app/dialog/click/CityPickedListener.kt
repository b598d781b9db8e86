/*
 * Turns a city picker's choice into one place-name string and passes it to callback. The string
 * joins the province and city names and, when showType asks for all three levels, the district
 * name, with no separator, and the result is trimmed. showType is read through its Ref on each
 * selection, so a change made after construction takes effect.
 */
package app.dialog.click

import android.util.Log
import logging.LogSwitch
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.style.cityjd.JDCityConfig
import kotlin.jvm.internal.Ref

class CityPickedListener(
    val showType: Ref.ObjectRef<JDCityConfig.ShowType>,
    val callback: (String) -> Unit,
) : OnCityItemClickListener() {
    /**
     * Cancelling does not invoke callback.
     */
    override fun onCancel() {}
    override fun onSelected(
        province: ProvinceBean,
        city: CityBean,
        bean: DistrictBean
    ) {
        val provinceLog = "name:  " + province.name + "   id:  " + province.id
        val cityLog = "name:  " + city.name + "   id:  " + city.id
        if (showType.element == JDCityConfig.ShowType.PRO_CITY_DIS) {
            val message = ("城市选择结果： " + province.name.toString() + city.name.toString() + bean.name.toString()).trim()
            if (LogSwitch.isEnabled) {
                Log.d("Log", message)
            }
            // For province A, city B and district C the callback gets "ABC".
            callback((province.name.toString() + city.name.toString() + bean.name.toString()).trim())
            return
        }
        val message = ("城市选择结果：$provinceLog$cityLog").trim()
        if (LogSwitch.isEnabled) {
            Log.d("Log", message)
        }
        callback((province.name.toString() + city.name.toString()).trim())
    }

}
