/*
 * Fills the shared PickerConfig for one pick and launches the picker screen by class name.
 * Creating a builder replaces PickerConfig's instance, so each pick starts from the defaults, and
 * a builder made earlier no longer writes to the config the screen reads. The setters return the
 * builder for chaining, and startForResult comes last.
 */
package com.tg.imagepicker.main.imagepicker.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.velvatra.android.luxalbum.helper.CaptureSettings;
import com.velvatra.android.luxalbum.helper.MimeType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Set;

/** Fills a fresh PickerConfig for one pick and opens the media picker screen. */
public final class PickerBuilder {
    /**
     * Started by class name, so renaming or moving that activity breaks the picker without a
     * compile error.
     */
    static final String PICKER_ACTIVITY = "com.tg.imagepicker.main.imagepicker.ui.BxImagePickerActivity";
    /**
     * Weak so that a builder kept around does not keep the activity alive; each use checks for
     * null.
     */
    private final WeakReference<Activity> activity;
    private final PickerConfig config;
    private Bundle selected;

    private PickerBuilder(Activity activity) {
        this.activity = new WeakReference<>(activity);
        this.config = PickerConfig.reset();
        // Marks the fresh config as filled by a builder.
        this.config.valid = true;
        // An empty list, so selectedItems is not null even when selected() is never called.
        this.config.selectedItems = new ArrayList<>();
    }

    public static PickerBuilder with(Activity activity) {
        return new PickerBuilder(activity);
    }

    public PickerBuilder mimeTypes(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        config.mimeTypeSet = mimeTypes;
        config.mediaTypeExclusive = mediaTypeExclusive;
        return this;
    }

    public PickerBuilder countable(boolean countable) {
        config.countable = countable;
        return this;
    }

    public PickerBuilder spanCount(int spanCount) {
        config.spanCount = spanCount;
        return this;
    }

    public PickerBuilder maxSelectable(int maxSelectable) {
        config.maxSelectable = maxSelectable;
        return this;
    }

    public PickerBuilder multiSelect(boolean multiSelect) {
        config.multiMode = multiSelect;
        return this;
    }

    public PickerBuilder showRecommend(boolean recommend) {
        config.recommend = recommend;
        return this;
    }

    public PickerBuilder chooseType(int chooseType) {
        config.chooseType = chooseType;
        return this;
    }

    /**
     * Keeps the first grid cell for the capture entry; its shots go to the app's private pictures
     * through the app's FileProvider ("<package>.fileprovider"), as the app's other capture callers do.
     */
    public PickerBuilder reserveCaptureSpace(boolean reserve) {
        config.capture = reserve;
        Activity act = activity.get();
        // A strategy that is already set is kept. When the activity is gone no strategy is made,
        // though capture stays on.
        if (reserve && config.captureStrategy == null && act != null) {
            config.captureStrategy = new CaptureSettings(false, act.getPackageName() + ".fileprovider", "imagepicker_capture");
        }
        return this;
    }

    public PickerBuilder startTab(SelectTab tab) {
        config.selectTab = tab;
        return this;
    }

    /** The current selection as a bundle with "state_selection"; the picker opens with it. */
    public PickerBuilder selected(Bundle bundle) {
        selected = bundle;
        // A null bundle, or a bundle without the key, gives an empty selection.
        ArrayList<Parcelable> items = bundle == null ? null : bundle.getParcelableArrayList("state_selection");
        config.selectedItems = items == null ? new ArrayList<>() : items;
        return this;
    }

    public void startForResult(int requestCode) {
        Activity act = activity.get();
        // Does nothing once the activity is gone.
        if (act == null) {
            return;
        }
        Intent intent = new Intent().setClassName(act, PICKER_ACTIVITY);
        // The extra is always set: an empty bundle when no selection was given.
        intent.putExtra("extra_default_bundle", selected == null ? new Bundle() : selected);
        act.startActivityForResult(intent, requestCode);
    }
}
