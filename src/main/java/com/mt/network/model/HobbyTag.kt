/*
 * Parcelable carrier for a hobby tag's icon, numeric id and name. CREATOR rebuilds it from a
 * Parcel.
 */
package com.mt.network.model

import android.os.Parcel
import android.os.Parcelable
import com.bx.calmelor.trace.core.AppMethodBeat

data class HobbyTag (
    val hobbyIcon: String?,
    val hobbyId: Int,
    val hobbyName: String?,
) : Parcelable {
    /**
     * Here the int sits between the two strings, unlike in Hobby. If only this constructor or only
     * writeToParcel were reordered, hobbyId would be read from a string slot and the object would
     * come back corrupted.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    ) {
        AppMethodBeat.i(4675)
        AppMethodBeat.o(4675)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(4672)
        parcel.writeString(hobbyIcon)
        parcel.writeInt(hobbyId)
        parcel.writeString(hobbyName)
        AppMethodBeat.o(4672)
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HobbyTag> {
        init {
            AppMethodBeat.i(4677)
            AppMethodBeat.o(4677)
        }
        override fun createFromParcel(parcel: Parcel): HobbyTag {
            return HobbyTag(parcel)
        }

        override fun newArray(size: Int): Array<HobbyTag?> {
            return arrayOfNulls(size)
        }
    }
}
