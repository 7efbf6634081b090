/*
 * Parcelable record of the IM side of a match: account id, avatar, nickname and a Long uid.
 * GameMatchingModel writes it with writeParcelable and reads it back with readParcelable, using
 * this class's class loader, so this CREATOR is what rebuilds it there.
 */
package com.mt.network.model

import android.os.Parcel
import android.os.Parcelable
import com.bx.calmelor.trace.core.AppMethodBeat

data class ImMatchInfoDTO(
    val accId: String?,
    val avatar: String?,
    val nickName: String?,
    val uid: Long
) : Parcelable {
    /**
     * Reads three strings and then a Long. The uid is read with readLong, so changing either side
     * to an int would misalign every value that follows in the Parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong()
    ) {
        AppMethodBeat.i(4690)
        AppMethodBeat.o(4690)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(4686)
        parcel.writeString(accId)
        parcel.writeString(avatar)
        parcel.writeString(nickName)
        parcel.writeLong(uid)
        AppMethodBeat.o(4686)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImMatchInfoDTO> {
        init {
            AppMethodBeat.i(4691)
            AppMethodBeat.o(4691)
        }

        override fun createFromParcel(parcel: Parcel): ImMatchInfoDTO {
            return ImMatchInfoDTO(parcel)
        }

        override fun newArray(size: Int): Array<ImMatchInfoDTO?> {
            return arrayOfNulls(size)
        }
    }


}
