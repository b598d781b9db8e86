/*
 * Carries one monitoring entry across a Parcel. writeToParcel and Creator.createFromParcel walk
 * the seven constructor fields in the same order. Nullable Long and Int fields are framed as a 0/1
 * presence flag then the value, so a null endTime costs one int and a set one costs an int plus a
 * long.
 */
package com.pelnonix.yunwei.modules.fetalHeart.data

import android.os.Parcel
import android.os.Parcelable

//监护信息
class MonitorItemInfo (
     var doctorAdvice: String?,
     var endTime: Long?,//分析结束时间
     var hospitalName: String?,
     var id: String?,
     var startTime: Long?,
     var status: Int?,
     var testTime: Long?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MonitorItemInfo> = Creator()
    }

    class Creator : Parcelable.Creator<MonitorItemInfo> {
        override fun createFromParcel(parcel: Parcel): MonitorItemInfo {
            // Each flagged field must be read with the same width it was written with: readLong
            // for endTime, startTime and testTime, and readInt only for status. A mismatched width
            // shifts every later field.
            return MonitorItemInfo(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<MonitorItemInfo?> {
            return arrayOfNulls(size)
        }
    }



    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(doctorAdvice)
        if(endTime==null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeLong(endTime!!)
        }
        out.writeString(hospitalName)
        out.writeString(id)
        if(startTime==null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeLong(startTime!!)
        }
        if(status==null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(status!!)
        }
        if(testTime==null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeLong(testTime!!)
        }
    }


}
