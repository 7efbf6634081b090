/*
 * Serializable model of one picked image or video: paths, id, size, timestamps, duration and a
 * selection flag. It also holds a Bitmap that is decoded from filePath on first request and then
 * cached. The static helpers split a millisecond duration into days, hours, minutes and seconds,
 * pad each part to two digits with formatNum, and pass the parts to String.format. The String
 * overloads parse their input, scale it to milliseconds where needed, and delegate to the int
 * versions. A parse failure falls back to zero, which those versions treat as one second.
 */
package com.tg.imagepicker.album;

import android.graphics.Bitmap;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.IOException;
import java.io.Serializable;

public class MediaItem implements Serializable {

    public boolean isVideo;

    public long dateAdded;

    public long dateTaken;

    /**
     * Private unlike the other fields; it is read and written only through isSelected and
     * setSelected.
     */
    private boolean isSelected = false;

    public int height;

    public int duration;

    public int width;

    public String id;

    /**
     * 图片或视频缩略图路径
     */
    public String thumbnailPath;

    /**
     * 文件路径
     */
    public String filePath;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Lazily filled cache; getBitmap decodes it at most once per successful decode.
     */
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        AppMethodBeat.i(22557);
        // After an IOException the stack trace is printed and the field stays null, so the next
        // call tries the decode again.
        if (bitmap == null) {
            try {
                bitmap = BitmapUtils.decodeSampledBitmap(this.filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Bitmap bitmap2 = this.bitmap;
        AppMethodBeat.o(22557);
        return bitmap2;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Picks the coarsest unit that fits. Under one second counts as 1 second. Under a minute gives
     * seconds. Under an hour gives minutes and seconds, and under a day gives hours, minutes and
     * seconds. For 3,725,000 ms the hour branch yields hour 1, minute (125,000 / 60,000) = 2 and
     * second 5, i.e. "01", "02", "05".
     */
    public static String formatDurationWithChinese(long duration) {
        AppMethodBeat.i(22560);
        if (duration < 1000) {
            String format = String.format("", formatNum(1));
            AppMethodBeat.o(22560);
            return format;
        } else if (duration < 60 * 1000) {
            String format2 = String.format("", formatNum(duration / 1000));
            AppMethodBeat.o(22560);
            return format2;
        } else if (duration < 60 * 60 * 1000) {
            long minute = duration / (60 * 1000);
            String format3 = String.format("", formatNum(minute), formatNum((duration % (60 * 1000)) / 1000));
            AppMethodBeat.o(22560);
            return format3;
        } else if (duration < 24 * 60 * 60 * 1000) {
            long hour = duration / (60 * 60 * 1000);
            long minute2 = (duration % (60 * 60 * 1000)) / (60 * 1000);
            String format4 = String.format("", formatNum(hour), formatNum(minute2), formatNum((duration % (60 * 1000)) / 1000));
            AppMethodBeat.o(22560);
            return format4;
        } else {
            // From one day up, seconds are dropped. For 90,061,000 ms: day 1, hour 1, minute 1;
            // the remaining 1 second is not shown.
            long day = duration / (24 * 60 * 60 * 1000);
            long hour2 = (duration % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            long minute3 = (duration % (60 * 60 * 1000)) / (60 * 1000);
            String format5 = String.format("", formatNum(day), formatNum(hour2), formatNum(minute3));
            AppMethodBeat.o(22560);
            return format5;
        }
    }

    /**
     * With no day branch, hours keep growing past 24; for example, 90,000,000 ms gives hour 25,
     * minute 0, second 0.
     */
    public static String formatDuration(int duration) {
        AppMethodBeat.i(22562);
        if (duration < 1000) {
            String format = String.format("", formatNum(1));
            AppMethodBeat.o(22562);
            return format;
        } else if (duration < 60 * 1000) {
            String format2 = String.format("", formatNum(duration / 1000));
            AppMethodBeat.o(22562);
            return format2;
        } else if (duration < 60 * 60 * 1000) {
            int minute = duration / (60 * 1000);
            String format3 = String.format("", formatNum(minute), formatNum((duration % (60 * 1000)) / 1000));
            AppMethodBeat.o(22562);
            return format3;
        } else {
            int hour = duration / (60 * 60 * 1000);
            String format4 = String.format("", formatNum(hour), formatNum((duration % (60 * 60 * 1000)) / (60 * 1000)), formatNum((duration % (60 * 1000)) / 1000));
            AppMethodBeat.o(22562);
            return format4;
        }
    }

    private static String formatNum(long num) {
        AppMethodBeat.i(22565);
        // Pads single digits with a leading zero: 5 → "05", 12 stays "12".
        String valueOf = num > 9 ? String.valueOf(num) : "0" + num;
        AppMethodBeat.o(22565);
        return valueOf;
    }

    private static String formatNum(int num) {
        AppMethodBeat.i(22566);
        String valueOf = num > 9 ? String.valueOf(num) : "0" + num;
        AppMethodBeat.o(22566);
        return valueOf;
    }

    /**
     * Input is whole seconds: "90" → 90,000 ms → minute branch with 1 minute 30 seconds. A
     * non-integer such as "1.5" fails to parse, leaves 0 and ends in the one-second branch.
     */
    public static String formatDuration(String duration) {
        AppMethodBeat.i(22569);
        Integer valueOf = 0;
        try {
            valueOf = Integer.parseInt(duration) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String formatDuration = formatDuration(valueOf.intValue());
        AppMethodBeat.o(22569);
        return formatDuration;
    }

    /**
     * Accepts fractional seconds, truncated after scaling: "2.5" → 2500 ms → 2 seconds.
     */
    public static String formatFloatDuration(String duration) {
        AppMethodBeat.i(22570);
        Float valueOf = Float.valueOf(0.0f);
        try {
            valueOf = Float.valueOf(Float.parseFloat(duration) * 1000.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String formatDuration = formatDuration(valueOf.intValue());
        AppMethodBeat.o(22570);
        return formatDuration;
    }

    /**
     * No scaling here, so the parsed value is taken as milliseconds: "2500.7" → 2500 → 2 seconds.
     */
    public static String formatFloat(String duration) {
        AppMethodBeat.i(22572);
        Float valueOf = Float.valueOf(0.0f);
        try {
            valueOf = Float.valueOf(Float.parseFloat(duration));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String formatDuration = formatDuration(valueOf.intValue());
        AppMethodBeat.o(22572);
        return formatDuration;
    }

    /**
     * Same parsing as formatFloatDuration, but routed to formatSecond.
     */
    public static String formatSecond(String duration) {
        AppMethodBeat.i(22573);
        Float valueOf = Float.valueOf(0.0f);
        try {
            valueOf = Float.valueOf(Float.parseFloat(duration) * 1000.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String formatSecond = formatSecond(valueOf.intValue());
        AppMethodBeat.o(22573);
        return formatSecond;
    }

    /**
     * Follows the same branches and arithmetic as formatDuration(int).
     */
    public static String formatSecond(int duration) {
        AppMethodBeat.i(22574);
        if (duration < 1000) {
            String format = String.format("", formatNum(1));
            AppMethodBeat.o(22574);
            return format;
        } else if (duration < 60 * 1000) {
            String format2 = String.format("", formatNum(duration / 1000));
            AppMethodBeat.o(22574);
            return format2;
        } else if (duration < 60 * 60 * 1000) {
            int minute = duration / (60 * 1000);
            String format3 = String.format("", formatNum(minute), formatNum((duration % (60 * 1000)) / 1000));
            AppMethodBeat.o(22574);
            return format3;
        } else {
            int hour = duration / (60 * 60 * 1000);
            String format4 = String.format("", formatNum(hour), formatNum((duration % (60 * 60 * 1000)) / (60 * 1000)), formatNum((duration % (60 * 1000)) / 1000));
            AppMethodBeat.o(22574);
            return format4;
        }
    }
}
