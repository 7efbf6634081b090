/*
 * Parcelable data class for a game link, uid, status string and tips text. As a data class it also
 * gets equals, hashCode, copy and toString over those four fields. The Parcel constructor restores
 * them in the string, long, string, string order that writeToParcel uses.
 */
package com.tg.baselogin.user.model

import android.os.Parcel
import android.os.Parcelable

import com.bx.calmelor.trace.core.AppMethodBeat

data class GameStatusModel(val gameLink: String?, val uid: Long, val userGameStatus: String?,var tips: String?): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString()
    ) {
        AppMethodBeat.i(691)
        AppMethodBeat.o(691)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(688)
        parcel.writeString(gameLink)
        // uid is a non-null Long written with writeLong, so it is never null after reading, while
        // the three strings may come back null.
        parcel.writeLong(uid)
        parcel.writeString(userGameStatus)
        parcel.writeString(tips)
        AppMethodBeat.o(688)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameStatusModel> {
        init {
            AppMethodBeat.i(692)
            AppMethodBeat.o(692)
        }
        override fun createFromParcel(parcel: Parcel): GameStatusModel {
            return GameStatusModel(parcel)
        }

        override fun newArray(size: Int): Array<GameStatusModel?> {
            return arrayOfNulls(size)
        }
    }
}
