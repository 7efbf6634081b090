/*
 * Wraps the two Glide loads the picker uses. Both decode as bitmaps, resize to a size-by-size
 * square and center-crop, and show the placeholder until the image arrives.
 */
package com.tg.imagepicker.main.imagepicker.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Loads album covers and grid thumbnails with Glide. */
public class ImageEngine {
    public void loadCover(Context context, int size, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context).asBitmap().load(uri).apply(new RequestOptions().override(size, size).placeholder(placeholder).centerCrop()).into(imageView);
    }

    /**
     * Tied to the fragment, so Glide stops the load when the fragment's lifecycle ends; loadCover
     * is tied to the context instead.
     */
    public void loadImage(Fragment fragment, int size, Drawable placeholder, ImageView imageView, String path) {
        Glide.with(fragment).asBitmap().load(path).apply(new RequestOptions().override(size, size).placeholder(placeholder).centerCrop()).into(imageView);
    }
}
