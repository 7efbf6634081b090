/*
 * Holds a boolean flag and three nullable strings and passes them through an Android Parcel, with
 * the Parcel constructor reading the fields in the order writeToParcel writes them.
 */
package com.tg.login.network.model

import android.os.Parcel
import android.os.Parcelable

import com.bx.calmelor.trace.core.AppMethodBeat

/**
 * The empty-string defaults apply only to direct calls, because the Parcel constructor passes
 * readString results straight through, so a written null stays null.
 */
class SendCodeModel(
    var exist: Boolean,
    var mobileSign: String? = "",
    var mobileEnc: String? = "",
    var mobileHide: String? = ""
) :
    Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
        AppMethodBeat.i(9653)
        AppMethodBeat.o(9653)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(9644)
        // exist is written as byte 1 or 0, and any nonzero byte reads back as true.
        parcel.writeByte(if (exist) 1 else 0)
        parcel.writeString(mobileSign)
        parcel.writeString(mobileEnc)
        parcel.writeString(mobileHide)
        AppMethodBeat.o(9644)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<SendCodeModel> {
        init {
            AppMethodBeat.i(9655)
            AppMethodBeat.o(9655)
        }

        override fun createFromParcel(parcel: Parcel): SendCodeModel {
            return SendCodeModel(parcel)
        }

        override fun newArray(size: Int): Array<SendCodeModel?> {
            return arrayOfNulls(size)
        }
    }
}
