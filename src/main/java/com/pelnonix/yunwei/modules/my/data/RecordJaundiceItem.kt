/*
 * Carries one jaundice record between Android components as a Parcelable: writeToParcel writes the
 * seven strings and then status, and CREATOR reads them back in the same order into a new item.
 */
package com.pelnonix.yunwei.modules.my.data

import android.os.Parcel
import android.os.Parcelable

class RecordJaundiceItem(
    var accountName: String?,
    var babyAge: String?,
    var babyId: String?,
    var babyName: String?,
    // 医生建议
    var doctorAdvice: String?,
    // 就诊id
    var id: String?,
    var monitorTime: String?,
    var status: Int?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(accountName)
        out.writeString(babyAge)
        out.writeString(babyId)
        out.writeString(babyName)
        out.writeString(doctorAdvice)
        out.writeString(id)
        out.writeString(monitorTime)
        // Parcel has no nullable int, so a 0/1 presence marker comes before status; null writes
        // only 0, while a status of 7 writes 1 then 7.
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(status!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecordJaundiceItem> = object : Parcelable.Creator<RecordJaundiceItem> {
            override fun createFromParcel(parcel: Parcel): RecordJaundiceItem {
                // The marker is read after the seven strings, and the next int is read only when
                // the marker is non-zero, which keeps the read position in step with
                // writeToParcel.
                return RecordJaundiceItem(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<RecordJaundiceItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
