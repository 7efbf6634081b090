/*
 * Carries the thumbnail strip's scroll offset and the two range-bar handle offsets, in pixels,
 * between screens as a Parcelable so that a crop can be restored.
 */
package com.tg.imagepicker.main.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * seekBar的偏移量bean类，用于保存视频裁剪的数据
 */

public class VideoCropSeekBarBean implements Parcelable {
    /**
     * RecyclerView 横向滚动的偏移量
     */
    public float positionOffsetPx;
    /**
     * rangeSeekbar 左侧游标的滚动偏移量
     */
    public float seekBarStartOffset;

    /**
     * rangeSeekbar 右侧游标的滚动偏移量
     */
    public float seekBarEndOffset;


    /**
     * All fields start at zero, which VideoCropActivity treats as no saved crop.
     */
    public VideoCropSeekBarBean() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; changing one order without
     * the other would swap the values.
     */
    protected VideoCropSeekBarBean(Parcel in) {
        positionOffsetPx = in.readFloat();
        seekBarStartOffset = in.readFloat();
        seekBarEndOffset = in.readFloat();
    }

    /**
     * Rebuilds instances from a Parcel through the constructor above.
     */
    public static final Creator<VideoCropSeekBarBean> CREATOR = new Creator<VideoCropSeekBarBean>() {
        @Override
        public VideoCropSeekBarBean createFromParcel(Parcel in) {
            return new VideoCropSeekBarBean(in);
        }

        @Override
        public VideoCropSeekBarBean[] newArray(int size) {
            return new VideoCropSeekBarBean[size];
        }
    };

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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is scroll offset, then start offset, then end offset, matching the Parcel
        // constructor.
        dest.writeFloat(positionOffsetPx);
        dest.writeFloat(seekBarStartOffset);
        dest.writeFloat(seekBarEndOffset);
    }
}
