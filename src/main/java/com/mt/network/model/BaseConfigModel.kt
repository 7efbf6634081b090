/*
 * Carries three nullable strings, appkitContentId, scheme and imageUrl, across an Android Parcel.
 * writeToParcel writes them in declaration order, and the CREATOR companion rebuilds an instance
 * through the Parcel constructor, which reads them back in that same order.
 */
package com.mt.network.model

import android.os.Parcel
import android.os.Parcelable

import com.bx.calmelor.trace.core.AppMethodBeat

data class BaseConfigModel(
    var appkitContentId: String?,
    var scheme: String?,
    var imageUrl: String?
) : Parcelable {
    /**
     * The reads must follow writeToParcel's order exactly; all three fields are strings, so
     * swapping two reads would put values in the wrong fields without any error.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
        AppMethodBeat.i(4633)
        AppMethodBeat.o(4633)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(4632)
        parcel.writeString(appkitContentId)
        parcel.writeString(scheme)
        parcel.writeString(imageUrl)
        AppMethodBeat.o(4632)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseConfigModel> {
        init {
            AppMethodBeat.i(4634)
            AppMethodBeat.o(4634)
        }

        override fun createFromParcel(parcel: Parcel): BaseConfigModel {
            return BaseConfigModel(parcel)
        }

        override fun newArray(size: Int): Array<BaseConfigModel?> {
            return arrayOfNulls(size)
        }
    }
}
