/*
 * Defines a Parcelable snapshot of one real-time fetal monitoring session: start time, duration
 * text, contraction and two fetal-heart integer series, fetal-movement string lists, hospital and
 * user ids and an isFirst flag. writeToParcel and Creator.createFromParcel form a matched pair and
 * must read and write the same fields in the same order. Each nullable number or Int list is
 * written as a 0/1 presence flag before its data. CREATOR is published as a static field.
 */
package com.pelnonix.yunwei.modules.fetalHeart.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Strings default to an empty string and beginTime to null, but the three Int lists, both String
 * lists and isFirst have no default, so every caller must pass them, even if only as null.
 */
class RealTimeParams(

    var beginTime: Long? = null,

    var duration: String? = "",


    var contractionsList: List<Int>?,

    var contractionsReset: String? = "",

    var fetalHeartFirstList: List<Int>?,
    var fetalHeartSecondList: List<Int>?,

    var fetalMoveAutoList: List<String>?,

    var fetalMoveList: List<String>?,

    //医院id
    var hospitalId: String? = "",

    var isFirst: Int?,

    //用户id
    var userId: String? = ""
) : Parcelable {

    /**
     * Field order here is the wire format. Any field added, removed or moved must change
     * createFromParcel at the same position, or every later field will be read shifted.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A nullable Long is written as 0 alone when null, or as 1 followed by the value, so the
        // reader knows whether a long follows.
        beginTime.let {
            if (it == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeLong(it)
            }
        }
        out.writeString(duration)
        // A list is written as a flag, then its size, then each element. For example, [120, 130]
        // becomes 1, 2, 120, 130, and null becomes a single 0.
        contractionsList.let { list ->
            if (list == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(list.size)
                list.forEach {
                    out.writeInt(it)
                }
            }
        }
        out.writeString(contractionsReset)
        fetalHeartFirstList.let { list ->
            if (list == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(list.size)
                list.forEach {
                    out.writeInt(it)
                }
            }
        }
        fetalHeartSecondList.let { list ->
            if (list == null) out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(list.size)
                list.forEach {
                    out.writeInt(it)
                }
            }
        }
        // writeStringList and createStringArrayList handle null and size themselves, so these
        // lists need no manual flag.
        out.writeStringList(fetalMoveAutoList)
        out.writeStringList(fetalMoveList)
        out.writeString(hospitalId)
        isFirst.let {
            if (it == null)
                out.writeInt(0)
            else {
                out.writeInt(1)
                out.writeInt(it)
            }
        }
        out.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<RealTimeParams> {
        override fun createFromParcel(parcel: Parcel): RealTimeParams {
            // Arguments are positional and follow the constructor order. Each read must also match
            // the write order in writeToParcel.
            return RealTimeParams(
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() }.let {
                    // The count read after a flag of 1 sets how many Ints are taken next. Reading
                    // fewer or more would misalign every field that follows.
                    if (it == null) null else ArrayList<Int>().apply {
                        for (i in 0 until it) {
                            add(parcel.readInt())
                        }
                    }
                },
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() }.let {
                    if (it == null) null else ArrayList<Int>().apply {
                        for (i in 0 until it) {
                            add(parcel.readInt())
                        }
                    }
                },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() }.let {
                    if (it == null) null else ArrayList<Int>().apply {
                        for (i in 0 until it) {
                            add(parcel.readInt())
                        }
                    }
                },
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readInt().let { if (it != 0) parcel.readInt() else null },
                parcel.readString()
            )
        }

        /**
         * Gives the framework an array of nulls of the requested size when it unpacks Parcelable
         * arrays.
         */
        override fun newArray(size: Int): Array<RealTimeParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RealTimeParams> = Creator()
    }
}
