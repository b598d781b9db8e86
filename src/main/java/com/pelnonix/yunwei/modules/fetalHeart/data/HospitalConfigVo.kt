/*
 * Holds a hospital's configuration values as nullable fields and lets them pass between Android
 * components by flattening them into a Parcel. writeToParcel appends the fields in constructor
 * order. Creator.createFromParcel reads them back in that same order and passes them by position
 * to the constructor, so both lists must change together whenever a field is added, removed or
 * reordered. Nullable Int fields are framed as a presence flag followed by the value, while String
 * fields rely on Parcel's own null handling.
 */
package com.pelnonix.yunwei.modules.fetalHeart.data

import android.os.Parcel
import android.os.Parcelable

//医院配置信息
class HospitalConfigVo (
    var hospitalId: String?,
    var hospitalReportTime: Int?,
    var id: String?,
    var invalidFilterSwitch: Int?,
    var jaundiceRealtimeSwitch: Int?, //开启黄疸实时监测
    var jaundiceRealtimeTitle: String?, //开启黄疸实时监测的标题
    var phoneFirst: String?,
    var phonePlatform: String?,
    var phoneSecond: String?,
    var phoneThird: String?,
    var realtimeSwitch: Int?, //开启胎心实时监测
    var realtimeTitle: String?, //开启胎心实时监测的标题
    var reportHospital: String?,
    var reportTemplate: Int?,
    var timeoutEndTime: String?,
    var timeoutStartTime: String?,
    var timeoutSwitch: Int?
):Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HospitalConfigVo> = Creator()
    }

    class Creator : Parcelable.Creator<HospitalConfigVo> {
        override fun createFromParcel(parcel: Parcel): HospitalConfigVo {
            // Kotlin evaluates arguments left to right, so each flag readInt is consumed just
            // before its value. For example, hospitalReportTime written as 0 gives null and reads
            // no value, while 1 followed by 45 gives 45.
            return HospitalConfigVo(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(), parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(), parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<HospitalConfigVo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each !! follows a null check because smart casts do not apply to mutable class properties;
     * the check has already ruled null out.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(hospitalId)
        if(hospitalReportTime==null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(hospitalReportTime!!)
        }
        out.writeString(id)
        if(invalidFilterSwitch==null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(invalidFilterSwitch!!)
        }
        if(jaundiceRealtimeSwitch==null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(jaundiceRealtimeSwitch!!)
        }
        out.writeString(jaundiceRealtimeTitle)
        out.writeString(phoneFirst)
        out.writeString(phonePlatform)
        out.writeString(phoneSecond)
        out.writeString(phoneThird)
        if(realtimeSwitch==null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(realtimeSwitch!!)
        }
        out.writeString(realtimeTitle)
        out.writeString(reportHospital)
        if(reportTemplate==null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(reportTemplate!!)
        }
        out.writeString(timeoutEndTime)
        out.writeString(timeoutStartTime)
        if(timeoutSwitch==null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(timeoutSwitch!!)
        }
    }


}
