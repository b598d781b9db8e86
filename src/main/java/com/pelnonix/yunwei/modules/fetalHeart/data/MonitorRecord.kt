/*
 * Describes one monitoring record and its nested MonitorData, both flattened into a Parcel so they
 * can travel between Android components. MonitorRecord writes its own fields, then a presence
 * flag, then lets MonitorData append its fields inline into the same Parcel. Reading mirrors this
 * by calling MonitorData.CREATOR directly at the same point. The Int lists in MonitorData are
 * framed by hand as flag, size and elements, while the String lists use Parcel's own list
 * encoding, so each writer and its reader must keep the same field order and framing.
 */
package com.pelnonix.yunwei.modules.fetalHeart.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 监护记录
 */

class MonitorRecord (
     var endTime: String?="", //结束时间
     var equipmentNo: String?="",//设备序列号
     var hospitalId: String?="",
     var startTime: String?="", //开始时间
     var testTime: Int? = null, //监测时长
     var monitorData: MonitorData? = null,
     var inHospital:Int? = null //院内/院外监测
) :Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MonitorRecord> = Creator()
    }

    class Creator : Parcelable.Creator<MonitorRecord> {
        override fun createFromParcel(parcel: Parcel): MonitorRecord {
            // The empty-string defaults apply only when callers omit arguments. Here every String
            // is passed from readString, so a null that was written stays null after unparcelling.
            return MonitorRecord(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else MonitorData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MonitorRecord?> {
            return arrayOfNulls(size)
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(endTime)
        out.writeString(equipmentNo)
        out.writeString(hospitalId)
        out.writeString(startTime)
        if(testTime==null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(testTime!!)
        }
        // The nested object is written without its class name, so the reader must already know it
        // is a MonitorData. The flag keeps a null monitorData from consuming any of MonitorData's
        // fields.
        if(monitorData==null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            monitorData!!.writeToParcel(out, flags)
        }
        if(inHospital==null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(inHospital!!)
        }
    }

    //监护数据
    class MonitorData(
        var audioUrl: String?,
        var contractionsList: List<Int>?,//宫缩
        var contractionsReset: String?,//宫缩初始值
        var fetalAwaking: String?,//是否苏醒
        var fetalHeartFirstList: List<Int>?,//胎心数据
        var fetalHeartSecondList: List<Int>?,//二胎数据
        var fetalMoveList: List<String>?,//胎动数据
        var fetalMoveAutoList: List<String>?,//自动胎动数据
        var isMoveAuto: Int?,//是否自动胎动
        var userMessage: String?
    ):Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MonitorData> = Creator()
        }

        class Creator : Parcelable.Creator<MonitorData> {
            override fun createFromParcel(parcel: Parcel): MonitorData {
                return MonitorData(
                    parcel.readString(),
                    run {
                        // A 0 flag yields null, and a 1 flag is followed by a count and that many
                        // ints. For example, 1, 2, 120, 130 rebuilds [120, 130], and 1, 0 rebuilds
                        // an empty list rather than null.
                        if(parcel.readInt()==0){
                            null
                        }else{
                            val count = parcel.readInt()
                            val result = arrayListOf<Int>()
                            repeat(count){
                                result.add(parcel.readInt())
                            }
                            result
                        }
                    },
                    parcel.readString(),
                    parcel.readString(),
                    run {
                        if(parcel.readInt()==0){
                            null
                        }else{
                            val count = parcel.readInt()
                            val result = arrayListOf<Int>()
                            repeat(count){
                                result.add(parcel.readInt())
                            }
                            result
                        }
                    },
                    run {
                        if(parcel.readInt()==0){
                            null
                        }else{
                            val count = parcel.readInt()
                            val result = arrayListOf<Int>()
                            repeat(count){
                                result.add(parcel.readInt())
                            }
                            result
                        }
                    },
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<MonitorData?> {
                return arrayOfNulls(size)
            }
        }


        /**
         * Returns 0 because none of the fields holds a file descriptor.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(audioUrl)
            // The flag distinguishes a null list from an empty one, which the size alone could not
            // do. The reader's three run blocks depend on this flag, size, elements order.
            if(contractionsList==null){
                out.writeInt(0)
            }else{
                out.writeInt(1)
                // The size is written before the elements so the reader knows how many ints belong
                // to this list before the next field starts.
                out.writeInt(contractionsList!!.size)
                contractionsList!!.forEach {
                    out.writeInt(it)
                }

            }
            out.writeString(contractionsReset)
            out.writeString(fetalAwaking)
            if(fetalHeartFirstList==null){
                out.writeInt(0)
            }else{
                out.writeInt(1)
                out.writeInt(fetalHeartFirstList!!.size)
                fetalHeartFirstList!!.forEach {
                    out.writeInt(it)
                }
            }
            if(fetalHeartSecondList==null){
                out.writeInt(0)
            }else{
                out.writeInt(1)
                out.writeInt(fetalHeartSecondList!!.size)
                fetalHeartSecondList!!.forEach {
                    out.writeInt(it)
                }
            }
            // writeStringList handles null itself and pairs with createStringArrayList in the
            // reader, so no separate flag is written for the two String lists.
            out.writeStringList(fetalMoveList)
            out.writeStringList(fetalMoveAutoList)
            if(isMoveAuto==null){
                out.writeInt(0)
            }else{
                out.writeInt(1)
                out.writeInt(isMoveAuto!!)
            }
            out.writeString(userMessage)
        }

    }

}
