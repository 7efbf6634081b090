/*
 * Carries one nullable gender string as a Parcelable, so it can be passed between Android
 * components; writeToParcel writes the string and the Parcel constructor reads it back in the same
 * order.
 */
package com.mt.event

import android.os.Parcel
import android.os.Parcelable

import com.bx.calmelor.trace.core.AppMethodBeat

class GenderChangeEvent(val gender: String?) : Parcelable {
    /**
     * Reads exactly one string to mirror the single write in writeToParcel; a null that was
     * written comes back as null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()) {
        AppMethodBeat.i(4532);
        AppMethodBeat.o(4532);
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(4531);
        parcel.writeString(gender);
        AppMethodBeat.o(4531);
    }

    override fun describeContents(): Int {
        return 0;
    }

    /**
     * Named CREATOR so Kotlin emits the static CREATOR field that Android looks up to rebuild
     * instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<GenderChangeEvent> {
        init {
            AppMethodBeat.i(4533);
            AppMethodBeat.o(4533);
        }

        override fun createFromParcel(parcel: Parcel): GenderChangeEvent {
            val genderChangeEvent = GenderChangeEvent(parcel);
            return genderChangeEvent
        }

        override fun newArray(size: Int): Array<GenderChangeEvent?> {
            return arrayOfNulls(size)
        }
    }
}
