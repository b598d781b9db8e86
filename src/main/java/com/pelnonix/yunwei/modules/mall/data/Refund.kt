/*
 * Holds an order id and an order number as a Parcelable. Both strings may be null and are written
 * and read back in a fixed order, with orderId first.
 */
package com.pelnonix.yunwei.modules.mall.data

import android.os.Parcel
import android.os.Parcelable

class Refund(

	var orderId: String?,

	var orderNo: String?,
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(orderId)
		out.writeString(orderNo)
	}

	class Creator : Parcelable.Creator<Refund> {
		override fun createFromParcel(parcel: Parcel): Refund {
			return Refund(parcel.readString(), parcel.readString())
		}

		override fun newArray(size: Int): Array<Refund?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Refund> = Creator()
	}
}
