/*
 * Request body for the "/api/user/register/save" endpoint. It is also Parcelable, so Android
 * components can pass it to each other. writeToParcel and the Parcel constructor must keep the
 * same field order and types. The CREATOR companion ties the two together when a parcel is
 * unpacked.
 */
package com.pelnonix.yunwei.home.model

import android.os.Parcel
import android.os.Parcelable
import com.hjq.http.config.IRequestApi

data class PerfectInformationApi(
    var pregnantStatus: Int = 0,//0备孕 1孕期
    var name: String = "", // 母亲姓名
    var birthday: String,//出生年月 1995-11-02
    var hospitalId: Int = 10,//医院类型
    var babyName: String = "",

    var babyBirthday: String?,//1995-11-02
    var babyGender: String = "",//M男 F女
    var babyPreBirthday: String?,//1995-11-02
    var highFactor: Int?,//高危因素
    var height: Int?,//身高
    var weight: Float?//体重
) : IRequestApi, Parcelable {
    override fun getApi(): String {
        return "/api/user/register/save"
    }

    /**
     * Reads the values back in exactly the order writeToParcel writes them. The round trip does
     * not keep nulls: a null string comes back as "", and a null highFactor or height comes back
     * as 0. A null weight comes back as 0f.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readFloat()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pregnantStatus)
        parcel.writeString(name)
        parcel.writeString(birthday)
        parcel.writeInt(hospitalId)
        parcel.writeString(babyName)
        parcel.writeString(babyBirthday)
        parcel.writeString(babyGender)
        parcel.writeString(babyPreBirthday)
        // always written so the parcel constructor reads a fixed layout
        parcel.writeInt(highFactor?:0)
        parcel.writeInt(height?:0)
        parcel.writeFloat(weight?:0f)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android's Parcelable machinery looks up this CREATOR to rebuild instances through the Parcel
     * constructor above.
     */
    companion object CREATOR : Parcelable.Creator<PerfectInformationApi> {
        override fun createFromParcel(parcel: Parcel): PerfectInformationApi {
            return PerfectInformationApi(parcel)
        }

        override fun newArray(size: Int): Array<PerfectInformationApi?> {
            return arrayOfNulls(size)
        }
    }

}
