/*
 * Province entry with its cities; unlike the province name, City.name is non-null and defaults to
 * an empty string.
 */
package com.pelnonix.yunwei.modules.hospital.data

/**
 * assets/City.json 中的一个省份：[{"name":"广东省","cityList":[{"name":"深圳市"},…]},…]
 */
data class JsonProvinceBean(
    val name: String? = null,
    val cityList: List<City>? = null
) {

    data class City(
        val name: String = ""
    )
}
