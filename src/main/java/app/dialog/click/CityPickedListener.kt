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
     * Cancelling never invokes the callback.
     */
    override fun onCancel() {}
    override fun onSelected(
        province: ProvinceBean,
        city: CityBean,
        bean: DistrictBean
    ) {
        val str = "name:  " + province.name + "   id:  " + province.id
        val str2 = "name:  " + city.name + "   id:  " + city.id
        val str3 = "name:  " + bean.name + "   id:  " + bean.id
        // With PRO_CITY_DIS, the callback gets province, city and district names joined with no
        // separator, for example "A"+"B"+"C" gives "ABC". Any other show type drops the district.
        // Ids appear only in debug logs.
        if (showType.element == JDCityConfig.ShowType.PRO_CITY_DIS) {
            val str4 = ("城市选择结果： " + province.name.toString() + city.name.toString() + bean.name.toString()).trim()
            if (LogSwitch.isEnabled) {
                Log.d("Log", str4)
            }
            val str5 = province.name.toString() + city.name.toString() + bean.name.toString()
            callback(str5.trim())
            return
        }
        val str4 = ("城市选择结果：$str$str2").trim()
        if (LogSwitch.isEnabled) {
            Log.d("Log", str4)
        }
        callback((province.name.toString() + city.name.toString()).trim())
    }

}
