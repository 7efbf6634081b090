/*
 * Static helpers that start image loads through ImageLoader. Each one picks a different mix of
 * crop, placeholder, ARGB decoding, fade, rounding, blur or circular border before drawing into an
 * ImageView. Most view-bound loaders first test the view's context with ActivityUtils.isInvalid
 * and return without loading when that test is true, and several also skip a null URL. The
 * Flowable-returning methods load nothing until someone subscribes; they then push each ready
 * Drawable or File into the emitter, using either the view's context or the application context
 * from getAppContext. Each early return calls AppMethodBeat.o with the number passed to
 * AppMethodBeat.i at entry, so the pair stays matched.
 */
package com.velvatra.game.reward;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.imageloader.glide.ImageLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import app.res.AppResources;
import com.tg.imagepicker.preview.ImageUrlUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import uiutils.ActivityUtils;

import app.util4.ResUtils;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

/**
 * banner 默认的图片加载器
 *
 */
public class BannerImageLoader {
    /**
     * isGifUrl checks both casings, and it looks for either one anywhere in the URL, not only at
     * its end.
     */
    public static final String GIF_SUFFIX = ".gif";
    public static final String GIF_SUFFIX_UPPER = ".GIF";
    private static final String TAG = "BannerDefaultImageLoader";

    /**
     * Private, so the class is used only through its static methods.
     */
    private BannerImageLoader() {
    }

    /**
     * Returns the application context from EnvironmentService. fetchDrawable and downloadFile load
     * with it because they have no view to take a context from.
     */
    public static Context getAppContext() {
        AppMethodBeat.i(15609);
        Context context = EnvironmentService.getInstance().getContext();
        AppMethodBeat.o(15609);
        return context;
    }

    public static boolean isGifUrl(String url) {
        AppMethodBeat.i(15610);
        // A null or empty URL is never treated as a GIF.
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(15610);
            return false;
        }
        // This is a substring test, so "a.gif?w=100" gives true. A mixed-case ".Gif" matches
        // neither constant and gives false.
        boolean isGif = url.contains(GIF_SUFFIX_UPPER) || url.contains(GIF_SUFFIX);
        AppMethodBeat.o(15610);
        return isGif;
    }

    public static void loadImage(String url, ImageView imageView) {
        AppMethodBeat.i(15611);
        // A null url skips the load. imageView must be non-null, because its context is read
        // before any check.
        if (url != null && !ActivityUtils.isInvalid(imageView.getContext())) {
            ImageLoader.with(imageView.getContext())
                    .load(url)
                    .centerCrop()
                    .into(imageView);
        }
        AppMethodBeat.o(15611);
    }

    /**
     * 加载图片到image
     */
    public static void loadProcessedImage(String url, ImageView imageView) {
        AppMethodBeat.i(15612);
        if (url != null && !ActivityUtils.isInvalid(imageView.getContext())) {
            // The request uses the URL returned by ImageUrlUtils.getOptimizedUrl, not the raw one.
            String photoUrl = ImageUrlUtils.getOptimizedUrl(url);
            ImageLoader.with(imageView.getContext())
                    .load(photoUrl)
                    .centerCrop()
                    .into(imageView);
        }
        AppMethodBeat.o(15612);
    }

    /**
     * 加载图片带placeholder
     */
    public static void loadImageWithPlaceholder(String url, ImageView imageView, int placeholder) {
        AppMethodBeat.i(15613);
        // Same as loadImage, except that the placeholder resource is shown until the image is
        // ready.
        if (url != null && !ActivityUtils.isInvalid(imageView.getContext())) {
            ImageLoader.with(imageView.getContext())
                    .load(url)
                    .placeholder(placeholder)
                    .centerCrop()
                    .into(imageView);
        }
        AppMethodBeat.o(15613);
    }

    public static void loadDefaultImage(Object data, ImageView imageView) {
        AppMethodBeat.i(15614);
        // Delegates to loadArgbImageWithPlaceholder, so the ARGB decoding and no-fade rules there
        // apply, with the default placeholder drawable.
        loadArgbImageWithPlaceholder(data, imageView, AppResources.Drawable2.default_placeholder);
        AppMethodBeat.o(15614);
    }

    public static void loadArgbImage(Object data, ImageView imageView) {
        AppMethodBeat.i(15615);
        // Same delegation, but with the ARGB placeholder drawable instead of the default one.
        loadArgbImageWithPlaceholder(data, imageView, AppResources.Drawable2.argb_placeholder);
        AppMethodBeat.o(15615);
    }

    public static void loadRoundedImage(Object data, int borderRadius, ImageView imageView) {
        AppMethodBeat.i(15616);
        // Checks only for a null view or null context; ActivityUtils.isInvalid is not consulted
        // here.
        if (imageView == null || imageView.getContext() == null) {
            AppMethodBeat.o(15616);
            return;
        }
        // Any exception while building or starting the request is swallowed, so the method still
        // reaches its closing AppMethodBeat.o call.
        try {
            // Margin 0 with CornerType.ALL rounds all four corners by borderRadius pixels at the
            // bitmap edge. CenterCrop runs first, so the rounding lands on the cropped bounds that
            // fill the view.
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(borderRadius,
                    0, RoundedCornersTransformation.CornerType.ALL);
            ImageLoader.with(imageView.getContext())
                    .load(data)
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(), transformation))
                    .into(imageView);
        } catch (Exception e) {
        }
        AppMethodBeat.o(15616);
    }

    public static void loadObjectWithPlaceholder(Object data, ImageView imageView, int placeholder) {
        AppMethodBeat.i(15617);
        if (ActivityUtils.isInvalid(imageView.getContext())) {
            AppMethodBeat.o(15617);
            return;
        }
        // There is no crop transformation and no null check on data. Without an explicit crop,
        // Glide falls back to the ImageView's scale type.
        ImageLoader.with(imageView.getContext())
                .load(data)
                .placeholder(placeholder)
                .into(imageView);
        AppMethodBeat.o(15617);
    }

    public static void loadArgbImageWithPlaceholder(Object data, ImageView imageView, int placeholder) {
        AppMethodBeat.i(15618);
        if (ActivityUtils.isInvalid(imageView.getContext())) {
            AppMethodBeat.o(15618);
            return;
        }
        // PREFER_ARGB_8888 asks for full 32-bit decoding with alpha. dontAnimate drops the
        // cross-fade, so the image replaces the placeholder at once.
        ImageLoader.with(imageView.getContext())
                .load(data)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .placeholder(placeholder)
                .dontAnimate()
                .into(imageView);
        AppMethodBeat.o(15618);
    }

    public static void loadImageNoFade(Object data, ImageView imageView, int placeholder) {
        AppMethodBeat.i(15619);
        if (ActivityUtils.isInvalid(imageView.getContext())) {
            AppMethodBeat.o(15619);
            return;
        }
        // Same as loadObjectWithPlaceholder, except that dontAnimate removes the transition from
        // placeholder to image.
        ImageLoader.with(imageView.getContext())
                .load(data)
                .placeholder(placeholder)
                .dontAnimate()
                .into(imageView);
        AppMethodBeat.o(15619);
    }

    public static void loadRoundedCorners(ImageView imageView, String url, int roundCorner) {
        AppMethodBeat.i(15620);
        if (url == null || ActivityUtils.isInvalid(imageView.getContext())) {
            AppMethodBeat.o(15620);
            return;
        }
        // Rounds the corners without cropping first, unlike loadRoundedCornersWithPlaceholder. The
        // MultiTransformation holds a single RoundedCorners, and the placeholder is fixed to
        // rounded_placeholder.
        ImageLoader.with(imageView.getContext())
                .load(url)
                .placeholder(AppResources.Drawable2.rounded_placeholder)
                .transform(new MultiTransformation(new RoundedCorners(roundCorner)))
                .into(imageView);
        AppMethodBeat.o(15620);
    }

    public static void loadRoundedCornersWithPlaceholder(ImageView imageView, String url, int roundCorner, int placeholder) {
        AppMethodBeat.i(15621);
        if (url == null || ActivityUtils.isInvalid(imageView.getContext())) {
            AppMethodBeat.o(15621);
            return;
        }
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image. For
        // example, roundCorner 16 gives a 16 px radius on each corner of the view-sized bitmap.
        ImageLoader.with(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(roundCorner)))
                .into(imageView);
        AppMethodBeat.o(15621);
    }

    public static void loadResourceImage(int resourceId, ImageView imageView) {
        AppMethodBeat.i(15622);
        if (ActivityUtils.isInvalid(imageView.getContext())) {
            AppMethodBeat.o(15622);
            return;
        }
        // The resource id goes straight to the loader with no fade; there is no URL, so the null
        // check used by the URL loaders has no counterpart here.
        ImageLoader.with(imageView.getContext())
                .load(resourceId)
                .dontAnimate()
                .into(imageView);
        AppMethodBeat.o(15622);
    }

    public static void loadBlurredImage(String url, ImageView imageView) {
        AppMethodBeat.i(15623);
        if (ActivityUtils.isInvalid(imageView.getContext())) {
            AppMethodBeat.o(15623);
            return;
        }
        // BlurTransformation(25, 4) blurs with radius 25 after scaling the image down by a
        // sampling factor of 4. Unlike the other URL loaders, this one does not check the URL for
        // null.
        ImageLoader.with(imageView.getContext())
                .load(url)
                .fitCenter()
                .transform(new BlurTransformation(25, 4))
                .into(imageView);
        AppMethodBeat.o(15623);
    }

    public static void loadBorderedResourceImage(int resourceId, ImageView imageView, float borderSize, int borderColor) {
        AppMethodBeat.i(15624);
        if (ActivityUtils.isInvalid(imageView.getContext())) {
            AppMethodBeat.o(15624);
            return;
        }
        // The drawable is resolved through ResUtils first. CircleBorderTransform then clips it to
        // a circle and strokes a ring borderSize wide in borderColor.
        ImageLoader.with(imageView.getContext())
                .load(ResUtils.getDrawable(resourceId))
                .dontAnimate()
                .transform(new CircleBorderTransform(borderSize, borderColor))
                .into(imageView);
        AppMethodBeat.o(15624);
    }

    public static Flowable<Drawable> observeResourceImage(int resourceId, ImageView imageView) {
        AppMethodBeat.i(15625);
        // Creating the Flowable starts nothing. Each subscription runs loadBlurredIntoEmitter
        // once, and BUFFER queues any drawables the subscriber has not yet requested.
        Flowable<Drawable> flowable = Flowable.create((FlowableOnSubscribe<Drawable>) emitter -> loadBlurredIntoEmitter(imageView, resourceId, emitter), BackpressureStrategy.BUFFER);
        AppMethodBeat.o(15625);
        return flowable;
    }

    public static void loadBorderedImage(String url, ImageView imageView, float borderSize, int borderColor) {
        AppMethodBeat.i(15626);
        if (url == null || ActivityUtils.isInvalid(imageView.getContext())) {
            AppMethodBeat.o(15626);
            return;
        }
        // Same circular border as loadBorderedResourceImage, but loaded from a URL and skipped
        // when the URL is null.
        ImageLoader.with(imageView.getContext())
                .load(url)
                .dontAnimate()
                .transform(new CircleBorderTransform(borderSize, borderColor))
                .into(imageView);
        AppMethodBeat.o(15626);
    }

    public static void loadBorderedImageWithPlaceholder(String url, ImageView imageView, float borderSize, int borderColor, int placeholder) {
        AppMethodBeat.i(15627);
        if (url == null || ActivityUtils.isInvalid(imageView.getContext())) {
            AppMethodBeat.o(15627);
            return;
        }
        // Adds a placeholder that is shown until the bordered image is ready; the border transform
        // applies only to the loaded image.
        ImageLoader.with(imageView.getContext())
                .load(url)
                .dontAnimate()
                .placeholder(placeholder)
                .transform(new CircleBorderTransform(borderSize, borderColor))
                .into(imageView);
        AppMethodBeat.o(15627);
    }

    public static Flowable<Drawable> fetchDrawable(Object data) {
        AppMethodBeat.i(15628);
        Flowable<Drawable> flowable = Flowable.create(new FlowableOnSubscribe<Drawable>() {
            @Override
            public void subscribe(FlowableEmitter<Drawable> emitter) throws Exception {
                AppMethodBeat.i(15605);
                // Uses the application context, so the load is not tied to any view. Null data is
                // replaced by an empty string before loading, so the request is still started.
                ImageLoader.with(getAppContext())
                        .load(data != null ? data : "")
                        .into(new SimpleTarget<Drawable>() {

                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> callback) {
                                AppMethodBeat.i(15603);
                                // Each drawable that becomes ready is passed to the subscriber as
                                // onNext.
                                emitter.onNext(resource);
                                AppMethodBeat.o(15603);
                            }

                        });

                AppMethodBeat.o(15605);
            }
        }, BackpressureStrategy.BUFFER);
        AppMethodBeat.o(15628);
        return flowable;
    }

    public static Flowable<File> downloadFile(String url) {
        AppMethodBeat.i(15629);
        Flowable<File> flowable = Flowable.create(new FlowableOnSubscribe<File>() {
            @Override
            public void subscribe(FlowableEmitter<File> emitter) throws Exception {
                AppMethodBeat.i(15608);
                // url must be non-null. Only URLs starting with "http", which includes "https",
                // are downloaded; anything else ends the stream with an IllegalStateException.
                if (url.startsWith("http")) {
                    ImageLoader.with(getAppContext())
                            .downloadOnly()
                            .load(url)
                            .into(new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(File resource, Transition<? super File> callback) {
                                    AppMethodBeat.i(15606);
                                    emitter.onNext(resource);
                                    AppMethodBeat.o(15606);
                                }
                            });
                } else {
                    emitter.onError(new IllegalStateException());
                }
                AppMethodBeat.o(15608);
            }
        }, BackpressureStrategy.BUFFER);
        AppMethodBeat.o(15629);
        return flowable;
    }

    public static void loadBitmapWithListener(ImageView imageView, String url, RequestListener<Bitmap> listener) {
        AppMethodBeat.i(15630);
        // asBitmap makes the request decode to a Bitmap, matching the listener's type. Unlike most
        // loaders here, this one does not check the view's context first.
        ImageLoader.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .listener(listener)
                .into(imageView);
        AppMethodBeat.o(15630);
    }

    public static void loadDrawableWithListener(Context context, String url, RequestListener<Drawable> listener) {
        AppMethodBeat.i(15631);
        ImageLoader.with(context)
                .load(url)
                .dontAnimate()
                .listener(listener);
        AppMethodBeat.o(15631);
    }

    private static void loadBlurredIntoEmitter(ImageView imageView, int resourceId, FlowableEmitter<Drawable> emitter) throws Exception {
        AppMethodBeat.i(15632);
        // Same fitCenter and blur settings as loadBlurredImage, but the request uses the view's
        // context and its result goes to the emitter instead of a view.
        ImageLoader.with(imageView.getContext())
                .load(resourceId)
                .fitCenter()
                .transform(new BlurTransformation(25, 4))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> callback) {
                        AppMethodBeat.i(15601);
                        emitter.onNext(resource);
                        AppMethodBeat.o(15601);
                    }
                });
        AppMethodBeat.o(15632);
    }
}
