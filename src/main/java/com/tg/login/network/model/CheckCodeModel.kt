/*
 * Holds four nullable strings and passes them through an Android Parcel. writeToParcel and the
 * Parcel constructor, which is reached through CREATOR, must handle the fields in one shared
 * order, because a Parcel keeps values by position rather than by name.
 */
package com.tg.login.network.model

import android.os.Parcel
import android.os.Parcelable

import com.bx.calmelor.trace.core.AppMethodBeat

class CheckCodeModel(
    var checkResult: String?,
    var mobileSign: String?,
    var mobileEnc: String?,
    var mobileHide: String?
) :
    Parcelable {
    /**
     * Reads checkResult, mobileSign, mobileEnc and mobileHide in the order writeToParcel wrote
     * them, and a null string comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
        AppMethodBeat.i(9567)
        AppMethodBeat.o(9567)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(9526)
        parcel.writeString(checkResult)
        parcel.writeString(mobileSign)
        parcel.writeString(mobileEnc)
        parcel.writeString(mobileHide)
        AppMethodBeat.o(9526)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckCodeModel> {
        init {
            AppMethodBeat.i(9569)
            AppMethodBeat.o(9569)
        }

        override fun createFromParcel(parcel: Parcel): CheckCodeModel {
            return CheckCodeModel(parcel)
        }

        override fun newArray(size: Int): Array<CheckCodeModel?> {
            return arrayOfNulls(size)
        }
    }
}
