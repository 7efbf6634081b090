/*
 * Carries gameLink with two Long ids, matchUid and matchedUid, across an Android Parcel.
 * writeToParcel writes the string and then the two longs, and CREATOR rebuilds the object through
 * the Parcel constructor in that same order.
 */
package com.mt.network.model

import android.os.Parcel
import android.os.Parcelable

import com.bx.calmelor.trace.core.AppMethodBeat

data class GameMatchInfoDTO(
    val gameLink: String?,
    val matchUid: Long,
    val matchedUid: Long
) : Parcelable {
    /**
     * Both ids are Long, so swapping the two readLong calls would exchange matchUid and matchedUid
     * without any error.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong()
    ) {
        AppMethodBeat.i(4649)
        AppMethodBeat.o(4649)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(4648)
        parcel.writeString(gameLink)
        parcel.writeLong(matchUid)
        parcel.writeLong(matchedUid)
        AppMethodBeat.o(4648)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameMatchInfoDTO> {
        init {
            AppMethodBeat.i(4650)
            AppMethodBeat.o(4650)
        }

        override fun createFromParcel(parcel: Parcel): GameMatchInfoDTO {
            return GameMatchInfoDTO(parcel)
        }

        override fun newArray(size: Int): Array<GameMatchInfoDTO?> {
            return arrayOfNulls(size)
        }
    }
}
