/*
 * Holds an icon string, an int id, a name string and a boolean flag, and passes them through an
 * Android Parcel; as a data class, its equality and copy cover all four fields.
 */
package com.tg.login.network.model

import android.os.Parcel
import android.os.Parcelable

import com.bx.calmelor.trace.core.AppMethodBeat

data class UserHobbyModel(
    val hobbyIcon: String?,
    val hobbyId: Int,
    val hobbyName: String?,
    val playHold: Boolean = false,
) : Parcelable {
    /**
     * Reads a string, an int, a string and a byte in the order writeToParcel wrote them; the flag
     * is true for any nonzero byte, so the default of false matters only for direct calls.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    ) {
        AppMethodBeat.i(9778)
        AppMethodBeat.o(9778)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(9776)
        parcel.writeString(hobbyIcon)
        parcel.writeInt(hobbyId)
        parcel.writeString(hobbyName)
        parcel.writeByte(if (playHold) 1 else 0)
        AppMethodBeat.o(9776)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<UserHobbyModel> {
        init {
            AppMethodBeat.i(9779)
            AppMethodBeat.o(9779)
        }

        override fun createFromParcel(parcel: Parcel): UserHobbyModel {
            return UserHobbyModel(parcel)
        }

        override fun newArray(size: Int): Array<UserHobbyModel?> {
            return arrayOfNulls(size)
        }
    }


}
