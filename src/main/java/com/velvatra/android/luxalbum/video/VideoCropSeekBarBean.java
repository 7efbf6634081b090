/*
 * Carries three float offsets of the video crop seek bar between activities as a Parcelable.
 * VideoEditActivity receives it in its intent, passes it on to VideoCropActivity and reads it back
 * from the crop result. The fields go into the parcel in one fixed order: positionOffsetPx, then
 * seekBarStartOffset, then seekBarEndOffset. A new field must be added at the same position in
 * both the parcel constructor and writeToParcel.
 */
package com.velvatra.android.luxalbum.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class VideoCropSeekBarBean implements Parcelable {

    public float positionOffsetPx;
    public float seekBarStartOffset;
    public float seekBarEndOffset;

    /**
     * Rebuilds instances from a parcel; it is assigned in the static block so it exists before any
     * unparcelling happens.
     */
    public static final Creator<VideoCropSeekBarBean> CREATOR;

    static {
        AppMethodBeat.i(11461);
        CREATOR = new Creator<VideoCropSeekBarBean>() {
            @Override
            public VideoCropSeekBarBean createFromParcel(Parcel in) {
                AppMethodBeat.i(11416);
                VideoCropSeekBarBean bean = new VideoCropSeekBarBean(in);
                AppMethodBeat.o(11416);
                return bean;
            }

            @Override
            public VideoCropSeekBarBean[] newArray(int size) {
                return new VideoCropSeekBarBean[size];
            }
        };
        AppMethodBeat.o(11461);
    }

    public VideoCropSeekBarBean() {
    }

    /**
     * Reads the floats in exactly the order writeToParcel writes them; reading them in another
     * order would silently swap values rather than fail.
     */
    protected VideoCropSeekBarBean(Parcel in) {
        AppMethodBeat.i(11459);
        this.positionOffsetPx = in.readFloat();
        this.seekBarStartOffset = in.readFloat();
        this.seekBarEndOffset = in.readFloat();
        AppMethodBeat.o(11459);
    }

    public float getPositionOffsetPx() {
        return positionOffsetPx;
    }

    public void setPositionOffsetPx(float positionOffsetPx) {
        this.positionOffsetPx = positionOffsetPx;
    }

    public float getSeekBarStartOffset() {
        return seekBarStartOffset;
    }

    public void setSeekBarStartOffset(float seekBarStartOffset) {
        this.seekBarStartOffset = seekBarStartOffset;
    }

    public float getSeekBarEndOffset() {
        return seekBarEndOffset;
    }

    public void setSeekBarEndOffset(float seekBarEndOffset) {
        this.seekBarEndOffset = seekBarEndOffset;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(11460);
        dest.writeFloat(this.positionOffsetPx);
        dest.writeFloat(this.seekBarStartOffset);
        dest.writeFloat(this.seekBarEndOffset);
        AppMethodBeat.o(11460);
    }
}
