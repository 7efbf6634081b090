/*
 * Holds four ints and six nullable strings as an immutable data class and passes them through an
 * Android Parcel. writeToParcel and the Parcel constructor share one interleaved field order,
 * which is the whole format, since the Parcel stores no field names.
 */
package com.tg.login.network.model

import android.os.Parcel
import android.os.Parcelable

import com.bx.calmelor.trace.core.AppMethodBeat

data class UserInfoModel(
    val age: Int,
    val appId: Int,
    val avatar: String?,
    val birthday: String?,
    val constellation: String?,
    val gender: Int,
    val isFreeze: Int,
    val nickname: String?,
    val signature: String?,
    val uid: String?,
) : Parcelable {
    /**
     * The order is int, int, string, string, string, int, int, string, string, string; moving any
     * one read or write shifts every later field, so both lists must change together.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
        AppMethodBeat.i(9815)
        AppMethodBeat.o(9815)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(9808)
        parcel.writeInt(age)
        parcel.writeInt(appId)
        parcel.writeString(avatar)
        parcel.writeString(birthday)
        parcel.writeString(constellation)
        parcel.writeInt(gender)
        parcel.writeInt(isFreeze)
        parcel.writeString(nickname)
        parcel.writeString(signature)
        parcel.writeString(uid)
        AppMethodBeat.o(9808)
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserInfoModel> {
        init {
            AppMethodBeat.i(9816)
            AppMethodBeat.o(9816)
        }

        override fun createFromParcel(parcel: Parcel): UserInfoModel {
            return UserInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<UserInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
