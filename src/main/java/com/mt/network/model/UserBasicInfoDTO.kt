/*
 * Holds one user's profile and flattens it into a Parcel so it can cross Android component
 * boundaries, as when RecommendBeanModel nests it. The Parcel constructor and writeToParcel share
 * one fixed order: age, three strings, gender, two strings, then uid. CREATOR rebuilds instances
 * by calling that constructor.
 */
package com.mt.network.model

import android.os.Parcel
import android.os.Parcelable
import com.bx.calmelor.trace.core.AppMethodBeat

data class UserBasicInfoDTO(
    val age: Int,
    val avatar: String?,
    val constellation: String?,
    val distance: String?,
    val gender: Int,
    val nickName: String?,
    val signature: String?,
    val uid:Long
) : Parcelable {
    /**
     * Each read must match its write by position, and adjacent strings are not checked. Swapping
     * two of them would silently exchange avatar and constellation instead of failing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong()
    ) {
        AppMethodBeat.i(4736)
        AppMethodBeat.o(4736)

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(4734)
        parcel.writeInt(age)
        // writeString accepts null, and readString returns it as null.
        parcel.writeString(avatar)
        parcel.writeString(constellation)
        parcel.writeString(distance)
        parcel.writeInt(gender)
        parcel.writeString(nickName)
        parcel.writeString(signature)
        // uid goes last as a long, so it must be read with readLong.
        parcel.writeLong(uid)
        AppMethodBeat.o(4734)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static field that Parcel reading requires.
     */
    companion object CREATOR : Parcelable.Creator<UserBasicInfoDTO> {
        override fun createFromParcel(parcel: Parcel): UserBasicInfoDTO {
            return UserBasicInfoDTO(parcel)
        }

        override fun newArray(size: Int): Array<UserBasicInfoDTO?> {
            return arrayOfNulls(size)
        }
    }
}
