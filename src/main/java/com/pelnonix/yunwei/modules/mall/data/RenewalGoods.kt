/*
 * Describes a renewal offer, with its prices and lease length, parcelled so it can be passed
 * between components. Every field except id is a nullable number, written as a 0/1 presence flag
 * followed by the value, so a null takes up a single int in the parcel.
 */
package com.pelnonix.yunwei.modules.mall.data

import android.os.Parcel
import android.os.Parcelable

class RenewalGoods(

	var deposit: Double?,

	var id: String?,

	var leaseDays: Int?,

	var servicePrice: Double?,

	var totalPrice: Double?
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		if(this.deposit == null) out.writeInt(0) else out.writeInt(1).apply { out.writeDouble(deposit!!) }
		out.writeString(this.id)
		if(this.leaseDays == null) out.writeInt(0) else out.writeInt(1).apply { out.writeInt(leaseDays!!) }
		if(this.servicePrice == null) out.writeInt(0) else out.writeInt(1).apply { out.writeDouble(servicePrice!!) }
		if(this.totalPrice == null) out.writeInt(0) else out.writeInt(1).apply { out.writeDouble(totalPrice!!) }
	}

	class Creator : Parcelable.Creator<RenewalGoods> {
		override fun createFromParcel(parcel: Parcel): RenewalGoods {
			with(parcel) {
				return RenewalGoods(
					deposit = if(readInt() == 0) null else readDouble(),
					id = readString(),
					leaseDays = if(readInt() == 0) null else readInt(),
					servicePrice = if(readInt() == 0) null else readDouble(),
					totalPrice = if(readInt() == 0) null else readDouble(),
				)
			}
		}

		override fun newArray(size: Int): Array<RenewalGoods?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<RenewalGoods> = Creator()
	}
}
