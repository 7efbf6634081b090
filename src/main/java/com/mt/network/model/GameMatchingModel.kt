/*
 * Carries a game match record, an IM match record and an integer user status through an Android
 * Parcel. CREATOR rebuilds instances with the Parcel constructor, which must read the fields in
 * the same order that writeToParcel writes them.
 */
package com.mt.network.model

import android.os.Parcel
import android.os.Parcelable
import com.bx.calmelor.trace.core.AppMethodBeat

data class GameMatchingModel(
    val gameMatchInfoDTO: GameMatchInfoDTO?,
    val imMatchInfoDTO: ImMatchInfoDTO?,
    val userStatus: Int
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them. A nested object written as
     * null comes back as null, because writeParcelable records a null marker and readParcelable
     * returns null for it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(GameMatchInfoDTO::class.java.classLoader),
        parcel.readParcelable(ImMatchInfoDTO::class.java.classLoader),
        parcel.readInt()
    ) {
        AppMethodBeat.i(4657)
        AppMethodBeat.o(4657)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(4656)
        parcel.writeParcelable(gameMatchInfoDTO, flags)
        parcel.writeParcelable(imMatchInfoDTO, flags)
        parcel.writeInt(userStatus)
        AppMethodBeat.o(4656)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameMatchingModel> {
        init {
            AppMethodBeat.i(4658)
            AppMethodBeat.o(4658)
        }
        override fun createFromParcel(parcel: Parcel): GameMatchingModel {
            return GameMatchingModel(parcel)
        }

        override fun newArray(size: Int): Array<GameMatchingModel?> {
            return arrayOfNulls(size)
        }
    }

}
