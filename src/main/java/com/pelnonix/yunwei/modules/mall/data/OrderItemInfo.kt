/*
 * Carries one order row for the mall order list and passes it between Android components as a
 * Parcelable. writeToParcel writes the fields in declaration order, and Creator.createFromParcel
 * reads them back in that same order, so the two must always change together. Nullable strings go
 * straight through writeString. Each nullable Int is written as a 0/1 presence flag, followed by
 * the value only when it is present.
 */
package com.pelnonix.yunwei.modules.mall.data

import android.os.Parcel
import android.os.Parcelable

class OrderItemInfo(

	var createTime: String?,

	var goodsId: String?,

	var goodsName: String?,

	var hospitalId: String?,

	var hospitalName: String?,

	var iconUrl: String?,

	var id: String?,

	var leaseDays: Int?,

	var orderNo: String?,

	var status: Int?,

	var statusDic: String?,

	var totalPrice: String?,

	var appId: Int?
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(this.createTime)
		out.writeString(this.goodsId)
		out.writeString(this.goodsName)
		out.writeString(this.hospitalId)
		out.writeString(this.hospitalName)
		out.writeString(this.iconUrl)
		out.writeString(this.id)
		// Example: leaseDays = 30 writes 1 and then 30. A null leaseDays writes only 0, so the
		// reader sees 0 and reads no value for this field.
		if(this.leaseDays == null) out.writeInt(0) else out.writeInt(1).apply { out.writeInt(leaseDays!!) }
		out.writeString(this.orderNo)
		if(this.status == null) out.writeInt(0) else out.writeInt(1).apply { out.writeInt(status!!) }
		out.writeString(this.statusDic)
		out.writeString(this.totalPrice)
		if(this.appId == null) out.writeInt(0) else out.writeInt(1).apply { out.writeInt(appId!!) }
	}

	class Creator : Parcelable.Creator<OrderItemInfo> {
		override fun createFromParcel(parcel: Parcel): OrderItemInfo {
			with(parcel) {
				// Reads must match writeToParcel's order exactly. Each nullable Int reads its flag
				// first and reads a second int only when the flag is nonzero.
				return OrderItemInfo(
					createTime = readString(),
					goodsId = readString(),
					goodsName = readString(),
					hospitalId = readString(),
					hospitalName = readString(),
					iconUrl = readString(),
					id = readString(),
					leaseDays = if(readInt() == 0) null else readInt(),
					orderNo = readString(),
					status = if(readInt() == 0) null else readInt(),
					statusDic = readString(),
					totalPrice = readString(),
					appId = if(readInt() == 0) null else readInt(),
				)
			}
		}

		override fun newArray(size: Int): Array<OrderItemInfo?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<OrderItemInfo> = Creator()
	}
}
