/*
 * Each with overload builds a GlideRequestManager by pairing a Context with the RequestManager
 * that Glide.with returns for the same argument. That manager decides when Glide pauses and drops
 * the requests.
 */
package com.app.imageloader.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.bumptech.glide.Glide;

/** The app's entry to Glide: requests bound to the lifecycle of the given context, screen or view. */
public final class ImageLoader {

    private ImageLoader() {
    }

    @NonNull
    public static GlideRequestManager with(@NonNull Context context) {
        return new GlideRequestManager(context, Glide.with(context));
    }

    @NonNull
    public static GlideRequestManager with(@NonNull Activity activity) {
        return new GlideRequestManager(activity, Glide.with(activity));
    }

    @NonNull
    public static GlideRequestManager with(@NonNull FragmentActivity activity) {
        return new GlideRequestManager(activity, Glide.with(activity));
    }

    @NonNull
    public static GlideRequestManager with(@NonNull Fragment fragment) {
        // requireContext throws IllegalStateException when the fragment is not attached, so call
        // this only while it is.
        return new GlideRequestManager(fragment.requireContext(), Glide.with(fragment));
    }

    @NonNull
    public static GlideRequestManager with(@NonNull View view) {
        // Glide.with(View) binds the requests to the fragment or activity that holds the view.
        return new GlideRequestManager(view.getContext(), Glide.with(view));
    }
}
