/*
 * Carries an associated account's type, nickname, avatar URL and gender as a Parcelable.
 * writeToParcel flattens the four fields, and the CREATOR companion rebuilds an instance through
 * the Parcel constructor in the same int, string, string, int order.
 */
package com.tg.baselogin.user.model

import android.os.Parcel
import android.os.Parcelable

import com.bx.calmelor.trace.core.AppMethodBeat

open class AssociateInfoModel(
    var unionType: Int,
    var nickname: String?,
    var avatarUrl: String?,
    var gender: Int
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel holds no field
     * names; swapping the two readString calls would silently exchange nickname and avatarUrl.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
        AppMethodBeat.i(666)
        AppMethodBeat.o(666)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(665)
        parcel.writeInt(unionType)
        parcel.writeString(nickname)
        parcel.writeString(avatarUrl)
        parcel.writeInt(gender)
        AppMethodBeat.o(665)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AssociateInfoModel> {
        init {
            AppMethodBeat.i(667)
            AppMethodBeat.o(667)
        }

        /**
         * Always builds the base type, so a subclass instance read back from a parcel comes out as
         * a plain AssociateInfoModel.
         */
        override fun createFromParcel(parcel: Parcel): AssociateInfoModel {
            return AssociateInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<AssociateInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
