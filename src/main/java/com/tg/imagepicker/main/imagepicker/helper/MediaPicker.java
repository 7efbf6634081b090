package com.tg.imagepicker.main.imagepicker.helper;

import android.app.Activity;

/** Entry of the media picker (plaza publish): MediaPicker.with(activity) gives the builder that opens it. */
public final class MediaPicker {
    private MediaPicker() {
    }

    public static PickerBuilder with(Activity activity) {
        return PickerBuilder.with(activity);
    }
}
