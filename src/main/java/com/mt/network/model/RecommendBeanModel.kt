/*
 * Carries a recommended user's hobby list, basic profile and a status number, and lets Android
 * pass it between components inside a Parcel. writeToParcel writes the hobbies as a typed list,
 * then the profile as a nested Parcelable, then the status int. The Parcel constructor reads them
 * back in that same order, and CREATOR rebuilds objects through it.
 */
package com.mt.network.model

import android.os.Parcel
import android.os.Parcelable
import com.bx.calmelor.trace.core.AppMethodBeat

/**
 *   desc   :   推荐用户实体类
 */
data class RecommendBeanModel(val hobbyList: List<Hobby>?,val userBasicInfoDTO: UserBasicInfoDTO?,val userStatus:Int) :
    Parcelable {
    /**
     * Reads must follow the write order exactly, or every later field decodes the wrong bytes.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(Hobby.CREATOR),
        parcel.readParcelable(UserBasicInfoDTO::class.java.classLoader),
        parcel.readInt()
    ) {
        AppMethodBeat.i(4727)
        AppMethodBeat.o(4727)

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(4725)
        // A null list is written as a marker that createTypedArrayList reads back as null.
        parcel.writeTypedList(hobbyList)
        // A null profile round-trips as null.
        parcel.writeParcelable(userBasicInfoDTO, flags)
        parcel.writeInt(userStatus)

        AppMethodBeat.o(4725)

    }

    override fun describeContents(): Int {
        // 0 flags that the contents hold no file descriptors.
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that the Android Parcel reader
     * looks up by name.
     */
    companion object CREATOR : Parcelable.Creator<RecommendBeanModel> {
        override fun createFromParcel(parcel: Parcel): RecommendBeanModel {
            return RecommendBeanModel(parcel)
        }

        override fun newArray(size: Int): Array<RecommendBeanModel?> {
            // The framework fills these null slots itself.
            return arrayOfNulls(size)

        }
    }
}
