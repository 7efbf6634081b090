/*
 * Remembers the launching activity and optional fragment only through weak references, so a
 * pending builder does not keep a finished screen alive. startForResult later resolves them and
 * launches the picker activity by class name.
 */
package com.velvatra.android.luxalbum.helper;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/** Entry of the album picker: AlbumPicker.from(activity or fragment) gives the builder that opens it. */
public final class AlbumPicker {
    static final String PICKER_ACTIVITY = "com.velvatra.android.luxalbum.ui.ImagePickerActivity";
    private final WeakReference<Activity> activity;
    private final WeakReference<Fragment> fragment;

    private AlbumPicker(Activity activity, Fragment fragment) {
        this.activity = new WeakReference<>(activity);
        this.fragment = new WeakReference<>(fragment);
    }

    public static AlbumBuilder from(Activity activity) {
        return new AlbumBuilder(new AlbumPicker(activity, null));
    }

    public static AlbumBuilder from(Fragment fragment) {
        // A fragment that is not attached gives a null activity, and then startForResult starts
        // nothing.
        return new AlbumBuilder(new AlbumPicker(fragment.getActivity(), fragment));
    }

    Activity getActivity() {
        return activity.get();
    }

    /** Starts the picker screen for a result, from the fragment when there is one. */
    void startForResult(Intent intent, int requestCode) {
        Activity act = getActivity();
        if (act == null) {
            // The activity has been collected, so the request is dropped without any error.
            return;
        }
        intent.setClassName(act, PICKER_ACTIVITY);
        Fragment f = fragment.get();
        if (f != null) {
            // Starting from the fragment routes the result to that fragment's onActivityResult
            // rather than the activity's.
            f.startActivityForResult(intent, requestCode);
        } else {
            act.startActivityForResult(intent, requestCode);
        }
    }
}
