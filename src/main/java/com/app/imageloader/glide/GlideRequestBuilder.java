package com.app.imageloader.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/** The app's typed Glide request, made by {@link GlideRequestManager}. */
public class GlideRequestBuilder<T> extends RequestBuilder<T> {

    GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager manager, @NonNull Class<T> type,
                        @NonNull Context context) {
        super(glide, manager, type, context);
    }

    /** The request with the app's default options: the app sets none of its own, so Glide's defaults. */
    @NonNull
    public GlideRequestBuilder<T> applyDefaults() {
        apply(new RequestOptions());
        return this;
    }
}
