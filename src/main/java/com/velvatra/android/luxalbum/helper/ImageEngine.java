/*
 * Wraps Glide for two kinds of loads. Square, centre-cropped loads with a placeholder take a
 * single resize value, and width-by-height, fit-centre loads take two. The GIF methods decode with
 * asGif so they animate, while the thumbnail method decodes a still bitmap.
 */
package com.velvatra.android.luxalbum.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Loads the picker's thumbnails and previews with Glide. */
public class ImageEngine {
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // override(resize, resize) asks Glide for a square target resize pixels on a side, and
        // centerCrop fills that square by cutting off the longer side.
        Glide.with(context).asBitmap().load(uri).apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop()).into(imageView);
    }

    public void loadImage(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Identical to loadThumbnail, so a GIF passed here shows a single still frame.
        loadThumbnail(context, resize, placeholder, imageView, uri);
    }

    public void loadGifImage(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context).asGif().load(uri).apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop()).into(imageView);
    }

    public void loadImage(Context context, int width, int height, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).apply(new RequestOptions().override(width, height).fitCenter()).into(imageView);
    }

    public void loadGifImage(Context context, int width, int height, ImageView imageView, Uri uri) {
        Glide.with(context).asGif().load(uri).apply(new RequestOptions().override(width, height).fitCenter()).into(imageView);
    }
}
