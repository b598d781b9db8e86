/*
 * Builds a flat list of city entries from the bundled City.json asset. initJsonData reads the
 * whole asset as text on the IO dispatcher and hands it to parseData, which turns each array
 * element into a JsonProvinceBean with Gson. It then flattens every province's cityList into
 * UserEntity items and passes the list to the caller's callback. Read and parse failures are
 * printed and swallowed, so the callback gets an empty or partial list rather than an error.
 */
package com.pelnonix.yunwei.modules.hospital.viewmodel

import android.content.Context
import com.google.gson.Gson
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.lib_base.ext.launchOnlyResult
import com.pelnonix.yunwei.modules.hospital.data.JsonProvinceBean
import com.pelnonix.yunwei.modules.hospital.data.UserEntity
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

class ChooseHospitalCityViewModel : BaseViewModel() {

    /**
     * Returns the beans parsed before any failure: an unparseable string or a non-object element
     * ends the loop, leaving an empty or partial list.
     */
    private fun parseData(result: String): ArrayList<JsonProvinceBean> {//Gson 解析
        val detail = ArrayList<JsonProvinceBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonProvinceBean::class.java)
                detail.add(entity)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return detail
    }

    fun initJsonData(context: Context,success:(List<UserEntity>)->Unit) {//解析数据
        launchOnlyResult {
            val cityAllList = ArrayList<UserEntity>()
            withContext(Dispatchers.IO) {
                val stringBuilder = StringBuilder()
                try {
                    val assetManager = context.assets
                    val bf = BufferedReader(
                        InputStreamReader(
                            assetManager.open("City.json")
                        )
                    )
                    bf.use {
                        var line = bf.readLine()
                        while (line != null) {
                            stringBuilder.append(line)
                            line = bf.readLine()
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // If the asset could not be read, the builder is empty and parsing yields an empty
                // list.
                val jsonBean = parseData(stringBuilder.toString())
                if (jsonBean.isNotEmpty()) {
                    for (i in jsonBean.indices) {
                        val city = jsonBean[i].cityList
                        city?.forEach {
                            // The city name fills both UserEntity arguments, so a city named X
                            // becomes UserEntity(X, X).
                            cityAllList.add(UserEntity(it.name,it.name))
                        }
                    }
                }
            }
            // Runs after withContext returns, back on the launching coroutine's context, even when
            // the list is empty.
            success.invoke(cityAllList)
        }
    }

    override fun start() {

    }
}
