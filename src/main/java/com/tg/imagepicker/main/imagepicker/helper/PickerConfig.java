/*
 * Keeps the picker's settings in one static instance that the picker reads through getInstance.
 * reset, visible only within this package, swaps in a fresh instance with the defaults below.
 */
package com.tg.imagepicker.main.imagepicker.helper;

import android.os.Parcelable;

import com.velvatra.android.luxalbum.helper.CaptureSettings;
import com.velvatra.android.luxalbum.helper.MimeType;
import com.velvatra.android.luxalbum.model.Album;

import java.util.ArrayList;
import java.util.Set;

/** The media picker's settings for the current pick, filled by PickerBuilder; valid once a builder has filled it. */
public final class PickerConfig {
    /**
     * Not final, because reset replaces it; a reference taken before a reset keeps the old values.
     */
    private static PickerConfig instance = new PickerConfig();

    /**
     * False in a fresh instance; PickerBuilder sets it to true right after reset.
     */
    public boolean valid;
    public Set<MimeType> mimeTypeSet = MimeType.ofImage();
    public boolean mediaTypeExclusive = true;
    public boolean countable;
    public boolean multiMode = true;
    public int chooseType;
    public int maxSelectable = 1;
    public int spanCount = 4;
    public int spacing;
    public float columnScale = 1f;
    public boolean capture;
    public CaptureSettings captureStrategy;
    public boolean previewEnabled = true;
    public boolean recommend;
    public SelectTab selectTab = SelectTab.ALL_MEDIA;
    /**
     * Null by default; PickerBuilder always sets a list.
     */
    public ArrayList<Parcelable> selectedItems;
    public Album selectedAlbum;
    public ImageEngine imageLoader = new ImageEngine();

    public static PickerConfig getInstance() {
        return instance;
    }

    static PickerConfig reset() {
        instance = new PickerConfig();
        return instance;
    }

    public boolean isCountable() {
        return countable;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }
}
