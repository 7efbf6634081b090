/*
 * Holds a hobby's icon, name and integer tag, and flattens them into a Parcel so they can be
 * passed between Android components. CREATOR rebuilds a Hobby through the Parcel constructor.
 */
package com.mt.network.model

import android.os.Parcel
import android.os.Parcelable
import com.bx.calmelor.trace.core.AppMethodBeat

data class Hobby(
    val hobbyIcon: String?,
    val hobbyName: String?,
    val tag: Int
) : Parcelable {
    /**
     * Reads two strings and then an int, matching writeToParcel. For example, Hobby(null, "Chess",
     * 2) is written as a null string, then "Chess", then 2, and reads back as an equal instance.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
        AppMethodBeat.i(4665)
        AppMethodBeat.o(4665)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(4664)
        parcel.writeString(hobbyIcon)
        parcel.writeString(hobbyName)
        parcel.writeInt(tag)
        AppMethodBeat.o(4664)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Hobby> {
        init {
            AppMethodBeat.i(4666)
            AppMethodBeat.o(4666)
        }
        override fun createFromParcel(parcel: Parcel): Hobby {
            return Hobby(parcel)
        }

        override fun newArray(size: Int): Array<Hobby?> {
            return arrayOfNulls(size)
        }
    }
}
