/*
 * Carries a hospital list entry so that Android can pass it between components as a Parcelable.
 * writeToParcel flattens the fields in constructor order, and Creator.createFromParcel reads them
 * back in that same order, so the two must change together. Strings are written directly. Each
 * nullable number is preceded by an int flag that the reader checks before reading the value.
 * CREATOR exposes the Creator as the static field that the Parcelable framework looks up.
 */
package com.pelnonix.yunwei.modules.hospital.data

import android.os.Parcel
import android.os.Parcelable

class HospitalItemInfo(
    var address: String?,
    var area: String?,
    var city: String?,
    var description: String?,
    var distance: Double?,

    var hospitalLevel: Int?,
    var hospitalName: String?,
    var hospitalType: Int?,
    var id: String?,
    var imgUrl: String?,
    var latitude: Double?,
    var longitude: Double?,
    var phone: String?,
    var province: String?,
    var status: Int?
) : Parcelable {

    // Nullable numbers are written as a presence flag (0 = null, 1 = value follows)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(area)
        parcel.writeString(city)
        parcel.writeString(description)
        // Copied into a local so the null check smart-casts it, because a var property cannot be
        // smart-cast.
        val distance = this.distance
        if (distance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(distance)
        }
        val hospitalLevel = this.hospitalLevel
        if (hospitalLevel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(hospitalLevel)
        }
        parcel.writeString(hospitalName)
        val hospitalType = this.hospitalType
        if (hospitalType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(hospitalType)
        }
        // id is a String here, unlike the Long id in HospitalDetail, so it goes through
        // writeString with no flag.
        parcel.writeString(id)
        parcel.writeString(imgUrl)
        val latitude = this.latitude
        if (latitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(latitude)
        }
        val longitude = this.longitude
        if (longitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(longitude)
        }
        parcel.writeString(phone)
        parcel.writeString(province)
        val status = this.status
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<HospitalItemInfo> {
        override fun createFromParcel(parcel: Parcel): HospitalItemInfo {
            // Arguments are read in exactly the order writeToParcel wrote them. For a null
            // distance the stream holds just the flag 0, so the next readInt is already the
            // hospitalLevel flag. Reordering either side shifts every later field.
            return HospitalItemInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        /**
         * Returns an all-null array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<HospitalItemInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HospitalItemInfo> = Creator()
    }
}
