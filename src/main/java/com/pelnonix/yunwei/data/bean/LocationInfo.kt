/*
 * Location with coordinates, province and city; success defaults to true.
 */
package com.pelnonix.yunwei.data.bean

class LocationInfo(
	var longitude: Double? = null,
	var latitude: Double? = null,
	var province: String? = null,
	var city: String? = null,
	var success: Boolean? = true
)
