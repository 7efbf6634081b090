/*
 * Carries a user profile of ints, nullable strings, three review flags and an optional list of
 * HobbyTag across an Android Parcel. writeToParcel writes each field in constructor order, and
 * CREATOR.createFromParcel calls the Parcel constructor, which must read the fields back in
 * exactly that order. Booleans go through the parcel as single bytes, and the tag list is
 * delegated to HobbyTag's own Creator.
 */
package com.mt.network.model

import android.os.Parcel
import android.os.Parcelable

import com.bx.calmelor.trace.core.AppMethodBeat

data class BaseUserInfoModel(
    val age: Int,
    val appId: Int,
    val avatar: String?,
    val avatarUnderReview: Boolean,
    val birthday: String?,
    val constellation: String?,
    val gender: Int,
    val hobbyTags: List<HobbyTag>?,
    val isFreeze: Int,
    val nickname: String?,
    val nicknameUnderReview: Boolean,
    val showNo: Int,
    val signature: String?,
    val signatureUnderReview: Boolean,
    val uid: String?
) : Parcelable {
    /**
     * Field types are mixed, so a read out of order takes the wrong number of bytes and shifts
     * every field after it, not only the misplaced one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.createTypedArrayList(HobbyTag),
        parcel.readInt(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()
    ) {
        AppMethodBeat.i(4641)
        AppMethodBeat.o(4641)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(4640)
        parcel.writeInt(age)
        parcel.writeInt(appId)
        parcel.writeString(avatar)
        parcel.writeByte(if (avatarUnderReview) 1 else 0)
        parcel.writeString(birthday)
        parcel.writeString(constellation)
        parcel.writeInt(gender)
        // Must stay between gender and isFreeze to match the read position in the Parcel
        // constructor.
        parcel.writeTypedList(hobbyTags)
        parcel.writeInt(isFreeze)
        parcel.writeString(nickname)
        parcel.writeByte(if (nicknameUnderReview) 1 else 0)
        parcel.writeInt(showNo)
        parcel.writeString(signature)
        parcel.writeByte(if (signatureUnderReview) 1 else 0)
        parcel.writeString(uid)
        AppMethodBeat.o(4640)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseUserInfoModel> {
        init {
            AppMethodBeat.i(4642)
            AppMethodBeat.o(4642)
        }

        override fun createFromParcel(parcel: Parcel): BaseUserInfoModel {
            return BaseUserInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<BaseUserInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
