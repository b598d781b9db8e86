/*
 * Holds app-wide observable state in one view model, kept in App.appViewModel: the Bluetooth
 * device, user, hospital, login mobile, location, a text length and the contact address. clear
 * sets each field back to null.
 */
package com.pelnonix.yunwei.base

import androidx.lifecycle.MutableLiveData
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.yunwei.data.bean.ContactAddress
import com.pelnonix.yunwei.data.bean.Hospital
import com.pelnonix.yunwei.data.bean.LocationInfo
import com.pelnonix.yunwei.data.bean.User
import com.pelnonix.yunwei.data.livedata.UnPeekLiveData
import com.pelnonix.yunwei.manager.ble.BlueDevice

class AppViewModel : BaseViewModel() {
	
	val bleDeviceEvent = MutableLiveData<BlueDevice?>()
	val userEvent = MutableLiveData<User?>()
	val hospitalEvent = MutableLiveData<Hospital?>()
	val loginMobile = MutableLiveData<String?>()
	/**
	 * Unlike the others, this field uses UnPeekLiveData.
	 */
	val locationInfo = UnPeekLiveData<LocationInfo?>()
	val babyChangeTextLength = MutableLiveData<Int?>()
	val contactAddress = MutableLiveData<ContactAddress?>()
	
	override fun start() = Unit
	
	/**
	 * Setting value on a MutableLiveData must happen on the main thread, so call this from there.
	 */
	fun clear() {
		bleDeviceEvent.value = null
		userEvent.value = null
		hospitalEvent.value = null
		loginMobile.value = null
		locationInfo.value = null
		babyChangeTextLength.value = null
		contactAddress.value = null
	}
	
}
