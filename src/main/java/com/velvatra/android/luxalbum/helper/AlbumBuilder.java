/*
 * Collects the caller's picker settings into the process-wide AlbumConfig and launches the picker
 * screen through AlbumPicker. Constructing a builder replaces the shared config with defaults.
 * Every setter writes straight into that object and returns the builder for chaining, and
 * forResult packs any preselected items into the intent. The picker screens read the same object
 * through AlbumConfig.getInstance, so a second builder made before the picker reads its settings
 * discards the first one's values.
 */
package com.velvatra.android.luxalbum.helper;

import android.content.Intent;
import android.os.Bundle;

import com.velvatra.android.luxalbum.model.AlbumItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Fills a fresh AlbumConfig for one pick and opens the picker. */
public final class AlbumBuilder {
    public static final int REQUEST_CODE_CHOOSE = 23;
    private final AlbumPicker picker;
    private final AlbumConfig config;
    private ArrayList<AlbumItem> selected;

    AlbumBuilder(AlbumPicker picker) {
        this.picker = picker;
        // reset swaps in a new shared instance, so settings from an earlier pick never carry into
        // this one.
        this.config = AlbumConfig.reset();
        this.config.initialized = true;
    }

    /** The types to list; with mediaTypeExclusive a pick holds images or videos, not both. */
    public AlbumBuilder mimeTypes(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        config.mimeTypes = mimeTypes;
        config.mediaTypeExclusive = mediaTypeExclusive;
        return this;
    }

    public AlbumBuilder countable(boolean countable) {
        config.countable = countable;
        return this;
    }

    public AlbumBuilder spanCount(int spanCount) {
        config.spanCount = spanCount;
        return this;
    }

    public AlbumBuilder maxSelectable(int maxSelectable) {
        config.maxSelectable = maxSelectable;
        return this;
    }

    public AlbumBuilder aspectRatio(float aspectRatio) {
        config.cropRatio = aspectRatio;
        return this;
    }

    public AlbumBuilder cropEnabled(boolean enabled) {
        // Crop is two fields kept in step: true gives MODE_CROP with CROP_ENABLED, and false gives
        // MODE_NORMAL with CROP_NONE.
        config.selectMode = enabled ? AlbumConfig.MODE_CROP : AlbumConfig.MODE_NORMAL;
        config.cropMode = enabled ? AlbumConfig.CROP_ENABLED : AlbumConfig.CROP_NONE;
        return this;
    }

    public AlbumBuilder showCamera(boolean capture) {
        config.capture = capture;
        return this;
    }

    public AlbumBuilder thumbnailScale(float scale) {
        config.thumbnailScale = scale;
        return this;
    }

    public AlbumBuilder singleMediaType(boolean single) {
        config.singleMediaType = single;
        return this;
    }

    public AlbumBuilder multiSelect(boolean multiSelect) {
        config.multiSelect = multiSelect;
        return this;
    }

    public AlbumBuilder autoHide(boolean autoHide) {
        config.autoHide = autoHide;
        return this;
    }

    /** Items shown as already picked when the picker opens. */
    public AlbumBuilder selectedItems(List<AlbumItem> items) {
        // The items are copied into an ArrayList because Bundle.putParcelableArrayList needs one;
        // null clears any earlier preselection, so nothing is put in the bundle.
        selected = items == null ? null : new ArrayList<>(items);
        return this;
    }

    public void forResult() {
        forResult(REQUEST_CODE_CHOOSE);
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (selected != null) {
            bundle.putParcelableArrayList("state_selection", selected);
        }
        // The bundle is attached even when it is empty because nothing was preselected.
        intent.putExtra("extra_default_bundle", bundle);
        picker.startForResult(intent, requestCode);
    }
}
