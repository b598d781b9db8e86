/*
 * Holds one hospital's summary; it is Serializable, so an instance can be written out whole.
 */
package com.pelnonix.yunwei.home.model

import java.io.Serializable

data class HospitalData(
    val name: String,
    val hospitalId: Int,
    val img: String?,
    val address: String,
    val signList: Array<String>,
    val distance: String
):Serializable {
}
