/*
 * Parcelable record of one test: a date, six nullable Double readings and a testId, written and
 * read back field by field in the same order.
 */
package com.pelnonix.yunwei.my.model

import android.os.Parcel
import android.os.Parcelable

data class DeviceRecordData(
    val date: String?,//日期
    val avgVal: Double?,
    val avgMoVal: Double?,
    val headVal: Double?,//测量值
    val breastVal: Double?,//测量值
    val faceVal: Double?,//测量值
    val trendStatus: Double?,
    val testId: Int//测试ID
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, and readValue keeps nulls,
     * so a missing reading comes back as null rather than 0.0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readInt()
    )

    /**
     * writeValue tags each Double so that nulls survive, while testId is non-null and uses
     * writeInt.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeValue(avgVal)
        parcel.writeValue(avgMoVal)
        parcel.writeValue(headVal)
        parcel.writeValue(breastVal)
        parcel.writeValue(faceVal)
        parcel.writeValue(trendStatus)
        parcel.writeInt(testId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android finds it when it rebuilds the object from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<DeviceRecordData> {
        override fun createFromParcel(parcel: Parcel): DeviceRecordData {
            return DeviceRecordData(parcel)
        }

        override fun newArray(size: Int): Array<DeviceRecordData?> {
            return arrayOfNulls(size)
        }
    }
}
