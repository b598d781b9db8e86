/*
 * Holds one hospital's details with every field nullable. distanceText defaults at construction to
 * the distance plus "km", so 2.5 gives "2.5km" and a null distance gives null. Changing distance
 * later does not update it.
 */
package com.pelnonix.yunwei.modules.hospital.data

class HospitalDetail(
    var address: String?,
    var area: String?,
    var city: String?,
    var description: String?,
    var distance: Double?,

    var hospitalLevel: Int?,
    var hospitalName: String?,
    var hospitalType: Int?,
    var id: Long?,
    var imgUrl: String?,
    var latitude: Double?,
    var longitude: Double?,
    var phone: String?,
    var province: String?,
    var status: Int?,
    var distanceText: String? = distance?.let { "${it}km" }
) {

}
