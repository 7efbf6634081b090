/*
 * Wraps one Glide RequestManager and hands out GlideRequestBuilder objects built over the Glide
 * singleton, that manager and a Context. Each as or load call makes a fresh builder preset for the
 * wanted result type, so callers never share a builder. The clear, pause and resume methods pass
 * straight to the wrapped manager, whose lifecycle all these requests follow.
 */
package com.app.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import java.io.File;

/** Requests of one lifecycle (Glide's RequestManager) handing out {@link GlideRequestBuilder}s. */
public class GlideRequestManager {

    /**
     * Glide.get(context) gives the process-wide Glide instance that every builder is created
     * against.
     */
    private final Glide glide;
    private final RequestManager manager;
    private final Context context;

    /**
     * Package-private, so only classes of this package, such as ImageLoader, can create one.
     */
    GlideRequestManager(@NonNull Context context, @NonNull RequestManager manager) {
        this.glide = Glide.get(context);
        this.manager = manager;
        this.context = context;
    }

    @NonNull
    public <R> GlideRequestBuilder<R> as(@NonNull Class<R> type) {
        return new GlideRequestBuilder<>(glide, manager, type, context);
    }

    @NonNull
    public GlideRequestBuilder<Drawable> asDrawable() {
        return as(Drawable.class);
    }

    @NonNull
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast holds only while apply returns this same GlideRequestBuilder; a plain
        // RequestBuilder would throw ClassCastException. decodeTypeOf makes Glide decode straight
        // to a Bitmap.
        return (GlideRequestBuilder<Bitmap>) as(Bitmap.class).apply(RequestOptions.decodeTypeOf(Bitmap.class));
    }

    @NonNull
    public GlideRequestBuilder<GifDrawable> asGif() {
        return (GlideRequestBuilder<GifDrawable>) as(GifDrawable.class).apply(RequestOptions.decodeTypeOf(GifDrawable.class));
    }

    @NonNull
    public GlideRequestBuilder<File> asFile() {
        // The File result is not kept in the memory cache; unlike downloadOnly, the disk cache
        // strategy stays at Glide's default.
        return (GlideRequestBuilder<File>) as(File.class).apply(RequestOptions.skipMemoryCacheOf(true));
    }

    @NonNull
    public GlideRequestBuilder<File> downloadOnly() {
        // DATA keeps the fetched source bytes on disk, LOW lets other requests run first, and the
        // memory cache is skipped.
        return (GlideRequestBuilder<File>) as(File.class).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA)
                .priority(Priority.LOW).skipMemoryCache(true));
    }

    /**
     * A bare null literal doesn't compile, since it matches several load overloads; cast it, for
     * example (String) null, to pick one.
     */
    @NonNull
    public GlideRequestBuilder<Drawable> load(@Nullable Object model) {
        return (GlideRequestBuilder<Drawable>) asDrawable().load(model);
    }

    @NonNull
    public GlideRequestBuilder<Drawable> load(@Nullable String url) {
        return (GlideRequestBuilder<Drawable>) asDrawable().load(url);
    }

    @NonNull
    public GlideRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (GlideRequestBuilder<Drawable>) asDrawable().load(uri);
    }

    @NonNull
    public GlideRequestBuilder<Drawable> load(@Nullable File file) {
        return (GlideRequestBuilder<Drawable>) asDrawable().load(file);
    }

    /**
     * An int argument boxes to Integer and picks this overload over load(Object).
     */
    @NonNull
    public GlideRequestBuilder<Drawable> load(@Nullable Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) asDrawable().load(resourceId);
    }

    @NonNull
    public GlideRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<Drawable>) asDrawable().load(drawable);
    }

    @NonNull
    public GlideRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequestBuilder<Drawable>) asDrawable().load(bitmap);
    }

    public void clear(@NonNull View view) {
        manager.clear(view);
    }

    public void clear(@Nullable Target<?> target) {
        manager.clear(target);
    }

    public void pauseRequests() {
        manager.pauseRequests();
    }

    public void resumeRequests() {
        manager.resumeRequests();
    }
}
