/*
 * Carries one monitor record through a Parcel: writeToParcel writes fields in constructor order,
 * and CREATOR.createFromParcel reads them back in exactly that order. Each nullable number and the
 * nested MonitorRecord is preceded by an int marker, 0 for null and 1 for present, while strings
 * are written directly. Any change to field order, type or marker in one method must be matched in
 * the other, or every later field reads misaligned bytes.
 */
package com.pelnonix.yunwei.modules.my.data

import android.os.Parcel
import android.os.Parcelable
import com.pelnonix.yunwei.modules.fetalHeart.data.MonitorRecord

class RecordMonitorItem(
    // 医生建议
    var doctorAdvice: String?,
    var endTime: Long?,
    // 检测医院
    var hospitalName: String?,
    // 就诊id
    var id: String?,
    var startTime: Long?,
    var status: Int?,
    var testTime: Long?,
    var alyName: String?,
    var alyPath: String?,
    // 胎监统计数据
    var dataRecord: MonitorRecord?,
    // 音频上传状态 0:未上传(本地记录) 2:处理中 3:解析失败
    var uploadStatus: Int? = 0
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(doctorAdvice)
        // A null endTime writes just 0; 1500L writes 1 and then the long, so the reader knows
        // whether to read a long.
        if (endTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(endTime!!)
        }
        out.writeString(hospitalName)
        out.writeString(id)
        if (startTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(startTime!!)
        }
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(status!!)
        }
        if (testTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(testTime!!)
        }
        out.writeString(alyName)
        out.writeString(alyPath)
        // After the 1 marker, the nested MonitorRecord writes its own fields inline, so CREATOR
        // passes the same parcel to MonitorRecord.CREATOR to read them.
        if (dataRecord == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            dataRecord?.writeToParcel(out, flags)
        }
        // uploadStatus defaults to 0 but can still be set to null, so it uses the same marker
        // scheme.
        if (uploadStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(uploadStatus!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecordMonitorItem> = object : Parcelable.Creator<RecordMonitorItem> {
            override fun createFromParcel(parcel: Parcel): RecordMonitorItem {
                // Constructor arguments are evaluated left to right, so each marker is read
                // directly before its value, matching the write order.
                return RecordMonitorItem(
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else parcel.readLong(),
                    if (parcel.readInt() == 0) {
                        null
                    } else parcel.readInt(),
                    if (parcel.readInt() == 0) {
                        null
                    } else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else MonitorRecord.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) {
                        null
                    } else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<RecordMonitorItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
