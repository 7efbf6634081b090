/*
 * Wraps one nullable message in a Parcelable; the CREATOR rebuilds it by reading back the single
 * string that writeToParcel wrote.
 */
package com.tg.baselogin.user.model

import android.os.Parcel
import android.os.Parcelable

import com.bx.calmelor.trace.core.AppMethodBeat

class LoginOutEvent(val msg : String?):Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
        AppMethodBeat.i(706)
        AppMethodBeat.o(706)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(705)
        // A null msg is written as a null string and read back as null.
        parcel.writeString(msg)
        AppMethodBeat.o(705)
    }


    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginOutEvent> {
        init {
            AppMethodBeat.i(707)
            AppMethodBeat.o(707)
        }
        override fun createFromParcel(parcel: Parcel): LoginOutEvent {
            return LoginOutEvent(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, which the platform fills when
         * unparcelling arrays.
         */
        override fun newArray(size: Int): Array<LoginOutEvent?> {
            return arrayOfNulls(size)
        }
    }
}
