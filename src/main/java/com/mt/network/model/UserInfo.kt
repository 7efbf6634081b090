/*
 * Carries a user's profile with the same eight fields and Parcel layout as UserBasicInfoDTO, so it
 * can be passed between Android components. writeToParcel writes age, three nullable strings,
 * gender, two more strings, then uid as a long. The Parcel constructor reads back in that exact
 * order, and CREATOR calls it to rebuild instances.
 */
package com.mt.network.model

import android.os.Parcel
import android.os.Parcelable
import com.bx.calmelor.trace.core.AppMethodBeat

data class UserInfo(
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
     * Changing field order here without changing writeToParcel misreads every later value.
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
        AppMethodBeat.i(4745)
        AppMethodBeat.o(4745)

    }

    /**
     * Any field added to the data class must be written here and read in the constructor at the
     * same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(4744)
        parcel.writeInt(age)
        parcel.writeString(avatar)
        parcel.writeString(constellation)
        parcel.writeString(distance)
        parcel.writeInt(gender)
        parcel.writeString(nickName)
        parcel.writeString(signature)
        parcel.writeLong(uid)

        AppMethodBeat.o(4744)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must stay named CREATOR, since Parcel reading looks the field up by that name.
     */
    companion object CREATOR : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            return UserInfo(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
