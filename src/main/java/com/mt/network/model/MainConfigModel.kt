/*
 * Parcelable bundle of main-screen settings: three int flags, an optional game link and an
 * optional list of UserInfo entries. writeToParcel writes the fields in declaration order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.mt.network.model

import android.os.Parcel
import android.os.Parcelable
import com.bx.calmelor.trace.core.AppMethodBeat

data class MainConfigModel(
    val isPlayGame: Int,
    val onlineNum: Int,
    val tabType: Int,
    val gameLink: String?,
    val userInfoList: List<UserInfo>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.createTypedArrayList(UserInfo)
    ) {
        AppMethodBeat.i(4711)
        AppMethodBeat.o(4711)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(4701)
        parcel.writeInt(isPlayGame)
        parcel.writeInt(onlineNum)
        parcel.writeInt(tabType)
        parcel.writeString(gameLink)
        parcel.writeTypedList(userInfoList)
        AppMethodBeat.o(4701)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MainConfigModel> {
        init {
            AppMethodBeat.i(4712)
            AppMethodBeat.o(4712)
        }
        override fun createFromParcel(parcel: Parcel): MainConfigModel {
            return MainConfigModel(parcel)
        }

        override fun newArray(size: Int): Array<MainConfigModel?> {
            return arrayOfNulls(size)
        }
    }


}
