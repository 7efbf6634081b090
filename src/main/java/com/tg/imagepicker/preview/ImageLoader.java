/*
 * A deprecated singleton front end for loading images into views with Glide. Many methods only
 * forward to static helpers in image.ImageLoader. The others build Glide requests themselves,
 * through com.app.imageloader.glide.ImageLoader.with or Glide.with, from RequestOptions holding
 * placeholders, error drawables, rounding, blur or stroke transforms. The transform-then-fallback
 * path in loadCached, loadTransformed and loadWithFallbackUrl shares the failedUrls set. When a
 * rewritten URL fails, its source URL is recorded, and later calls for that URL skip the rewrite.
 * downloadFile wraps Glide's blocking downloadOnly call in an RxJava Observable that runs on the
 * io scheduler and delivers the File or error on the Android main thread.
 */
package com.tg.imagepicker.preview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.velvatra.environment.EnvironmentService;

import transition.CrossFadeFactory;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import jp.wasabeef.glide.transformations.BlurTransformation;

import res.R;

import app.util4.ResUtils;
import app.util4.ScreenUtils;

import image.CircleStrokeTransformation;
import image.ImageLoadListener;
import image.ImageOptions;
import image.RoundedCornerTransform;
import net.norvilor.ImageUrlResizer;

import app.log.Logger;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 图片加载器
 */
@Deprecated
public class ImageLoader {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference
     * before construction has finished.
     */
    private static volatile ImageLoader instance = null;
    /**
     * Equal to Integer.MIN_VALUE, the value Glide uses for Target.SIZE_ORIGINAL, so fetchToFile
     * asks for the source at its full size rather than a scaled size.
     */
    public static final int UNSET_SIZE = Integer.MIN_VALUE;

    protected ImageLoader() {
    }

    /**
     * Cross-fade length in milliseconds, used by buildRequest when fade is true.
     */
    private static final int CROSS_FADE_MS = 500;

    public interface DrawableLoadCallback {
        void onLoaded(ImageView view, Drawable drawable);
    }

    public interface BitmapLoadCallback {
        void onLoaded(ImageView view, Bitmap bitmap);
    }

    /**
     * Lazy, thread-safe creation. The unsynchronized first check skips locking once the instance
     * exists, and the second check inside the lock stops two racing threads from each creating
     * one.
     */
    public static ImageLoader getInstance() {
        if (null == instance) {
            synchronized (ImageLoader.class) {
                if (null == instance) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void load(Object url, ImageView imageView) {
        image.ImageLoader.load(imageView, url, -1);
    }

    /**
     * Defaults the placeholder to placeholder_default. The error resource stays with whatever the
     * helper's three-argument form uses.
     */
    public void load(String url, ImageView imageView) {
        load(url, imageView, R.drawable.placeholder_default);
    }

    public void load(Object url, ImageView imageView, int placeholderDrawable) {
        image.ImageLoader.load(imageView, url, placeholderDrawable);
    }

    /**
     * Passes -1 as the placeholder, so only errorResId is set here.
     */
    public void loadWithPlaceholder(Object url, ImageView imageView, int errorResId) {
        image.ImageLoader.load(imageView, url, -1, errorResId);
    }

    public void loadWithOptions(ImageView imageView, String url, ImageLoadListener listener) {
        image.ImageLoader.load(imageView, url, listener);
    }

    /**
     * Converted from dp to pixels once, when the singleton is created. Used as the fixed corner
     * radius in loadBlurredRadius.
     */
    private int roundedRadius = ScreenUtils.dpToPx(3);

    /**
     * 4dp corner radius applied by loadRounded and, through it, loadLocalCentered.
     */
    private int defaultRadius = ScreenUtils.dpToPx(4);

    /**
     * The int placeholder is boxed to Integer, so loadWithFallbackUrl takes its Integer branch.
     */
    public void loadRounded(String url, ImageView imageView, int placeholderRes) {
        loadCached(url, imageView, placeholderRes, defaultRadius, false);
    }

    /**
     * The enabled flag is not read. Rounding comes only from radius, and no callback is attached.
     */
    public void loadCached(String url, ImageView imageView, Object placeholderRes, int radius, boolean enabled) {
        // The isEmpty check short-circuits the lookup while no URL has failed yet.
        boolean failed = !failedUrls.isEmpty() && failedUrls.contains(url);
        // A URL that failed before is loaded as-is. For example, once "a.jpg" has failed,
        // displayUrl is "a.jpg" rather than its optimized form, so both requests in
        // loadWithFallbackUrl target the same URL.
        String displayUrl = failed ? url : ImageUrlUtils.getOptimizedUrl(url);
        loadWithFallbackUrl(url, displayUrl, imageView, placeholderRes, radius, null);
    }

    public void loadTransformed(String originalUrl, ImageView imageView, int width, int height, Object placeholderRes, int radius, DrawableLoadCallback callback) {
        loadTransformed(originalUrl, imageView, width, height, placeholderRes, radius, callback, false);
    }

    /**
     * Same failure bypass as loadCached, but the rewrite resizes to width by height instead of
     * optimizing.
     */
    public void loadTransformed(String originalUrl, ImageView imageView, int width, int height, Object placeholderRes, int radius, DrawableLoadCallback callback, boolean fade) {
        boolean failed = !failedUrls.isEmpty() && failedUrls.contains(originalUrl);
        String transformedUrl = failed ? originalUrl : ImageUrlUtils.getResizedUrl(originalUrl, width, height);
        loadWithFallbackUrl(originalUrl, transformedUrl, imageView, placeholderRes, radius, callback, fade);
    }

    // Original URLs whose transformed variant failed to load; these are loaded unchanged afterwards.
    private Set<String> failedUrls = new HashSet<>();

    private String[] urls;

    public void loadWithFallbackUrl(String originalUrl, String transformedUrl, ImageView imageView, Object placeholder, int cornerRadius, DrawableLoadCallback callback) {
        loadWithFallbackUrl(originalUrl, transformedUrl, imageView, placeholder, cornerRadius, callback, false);
    }

    /**
     * Loads transformedUrl first and, if it fails, falls back to originalUrl through Glide's error
     * request with the same options but no fade. The callback fires only for the primary request:
     * once with the drawable on success, or once with null on failure. The fallback's own outcome
     * is not reported to it.
     */
    public void loadWithFallbackUrl(String originalUrl, String transformedUrl, ImageView imageView, Object placeholder, int cornerRadius, DrawableLoadCallback callback, boolean fade) {
        RequestOptions options = new RequestOptions();
        // A positive radius adds RoundedCorners and caches the transformed resource on disk. Zero
        // or a negative radius leaves the image unrounded and keeps Glide's default disk strategy.
        if (cornerRadius > 0) {
            options = options.transform(new MultiTransformation(new RoundedCorners(cornerRadius))).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        }
        // A Drawable or an Integer resource id is accepted as the placeholder. Any other type is
        // ignored.
        if (null != placeholder) {
            if (placeholder instanceof Drawable) {
                options.placeholder((Drawable) placeholder);
            } else if (placeholder instanceof Integer) {
                options.placeholder((Integer) placeholder);
            }
        }
        // buildRequest returns null when the view has no context, and the method then does
        // nothing, not even invoking the callback.
        RequestBuilder<Drawable> transformedRequest = buildRequest(imageView, transformedUrl, options, fade);
        if (null == transformedRequest) {
            return;
        }
        // The error request is built with buildRequest(imageView, originalUrl, options), so its
        // fade is off regardless of the fade argument.
        transformedRequest.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Logger.e("displayUrlTransImg", "url = " + originalUrl + " --transUrl= " + transformedUrl);
                if (null != callback) {
                    callback.onLoaded(imageView, null);
                }
                // A non-empty originalUrl is remembered so later loadCached and loadTransformed
                // calls skip the rewrite. Returning true tells Glide the listener handled the
                // failure. An empty or null URL is not recorded and returns false.
                if (!TextUtils.isEmpty(originalUrl)) {
                    failedUrls.add(originalUrl);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                // Returning false lets Glide set the drawable on the view as usual.
                if (null != callback) {
                    callback.onLoaded(imageView, drawable);
                }
                return false;
            }
        }).error(buildRequest(imageView, originalUrl, options)).into(imageView);
    }

    private RequestBuilder<Drawable> buildRequest(ImageView imageView, String url, RequestOptions options) {
        return buildRequest(imageView, url, options, false);
    }

    /**
     * With fade true, the request gets a CROSS_FADE_MS cross-fade before the options are applied.
     * Otherwise the URL and options are used alone.
     */
    private RequestBuilder<Drawable> buildRequest(ImageView imageView, String url, RequestOptions options, boolean fade) {
        if (null == imageView.getContext()) {
            return null;
        }
        return fade
                ? com.app.imageloader.glide.ImageLoader.with(imageView.getContext())
                .load(url)
                .transition(CrossFadeFactory.create(CROSS_FADE_MS))
                .apply(options)
                : com.app.imageloader.glide.ImageLoader.with(imageView.getContext())
                .load(url)
                .apply(options);
    }


    /**
     * The caller's target receives the decoded Bitmap. Nothing is set on a view here.
     */
    public void loadBitmap(Activity activity, String url, SimpleTarget<Bitmap> targetLoad) {
        com.app.imageloader.glide.ImageLoader.with(activity).asBitmap().load(url).into(targetLoad);
    }

    /**
     * Decodes as a Bitmap into the view and reports the result, or null on failure, to an optional
     * callback. Both listener methods return false, so Glide still updates the view itself.
     */
    public void loadBitmapWithCallback(final ImageView imageView, String url, final BitmapLoadCallback callback) {
        com.app.imageloader.glide.ImageLoader.with(imageView.getContext()).asBitmap().load(url).addListener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (null != callback) {
                    callback.onLoaded(imageView, null);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (null != callback) {
                    callback.onLoaded(imageView, bitmap);
                }
                return false;
            }
        }).into(imageView);
    }

    /**
     * Forwards to the helper's listener-based load with an explicit target size. The overload
     * below also passes extra RequestOptions.
     */
    public void loadInto(Context context, Object url, ImageLoadListener listener, int width, int height) {
        image.ImageLoader.loadWithListener(context, url, listener, width, height);
    }

    public void loadInto(Context context, Object url, ImageLoadListener listener, int width, int height, RequestOptions options) {
        image.ImageLoader.loadWithListener(context, url, listener, width, height, options);
    }

    /**
     * Turns a local path into a file Uri and loads it through the Object overload of load.
     */
    private void loadVideoFrame(String path, ImageView imageView) {
        load(Uri.fromFile(new File(path)), imageView);
    }

    /**
     * Any URL containing ".mp4" anywhere is treated as a local file path, not only one ending in
     * it. The URL must be non-null, since contains is called on it directly.
     */
    public void loadAuto(String url, ImageView imageView) {
        if (url.contains(".mp4")) {
            loadVideoFrame(url, imageView);
        } else {
            load(url, imageView);
        }
    }

    /**
     * The path is first converted with ImageUrlResizer.toWebpUrl. The rounded variant below also
     * turns its dp radius into pixels.
     */
    public void loadLocal(String path, ImageView imageView) {
        image.ImageLoader.load(imageView, ImageUrlResizer.toWebpUrl(path));
    }

    public void loadLocalRounded(String path, ImageView imageView, int radius) {
        image.ImageLoader.load(imageView, ImageUrlResizer.toWebpUrl(path), ScreenUtils.dpToPx(radius));
    }

    /**
     * Goes through loadRounded, so the converted URL also passes loadCached's failure check and
     * optimization, gets the 4dp default corners, and uses resource id 0 as its placeholder.
     */
    public void loadLocalCentered(String path, ImageView imageView) {
        loadRounded(ImageUrlResizer.toWebpUrl(path), imageView, 0);
    }

    /**
     * Null or empty input returns false. The match is by substring, so only exact ".gif" or ".GIF"
     * count. For example, "x.Gif" returns false.
     */
    public static boolean isGif(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains(".GIF") || url.contains(".gif");
    }

    /**
     * Empty or null URLs are ignored, so the view keeps whatever it showed before.
     */
    public void loadGif(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // URLs that already look like GIFs are passed through; other URLs are first converted with
        // ImageUrlResizer.toWebpUrl.
        String gifUrl = isGif(url) ? url : ImageUrlResizer.toWebpUrl(url);
        image.ImageLoader.load(imageView, gifUrl, R.drawable.placeholder_circle, R.drawable.error_circle);
    }

    public void loadWithPlaceholders(ImageView imageView, Object url, Object key, int duration) {
        image.ImageLoader.load(imageView, url, key, duration);
    }

    public void loadWithDefault(ImageView imageView, Object url) {
        // Corner radius comes from the image_corner_radius dimension. The placeholder is
        // placeholder_rounded_default and the error drawable is placeholder_default.
        image.ImageLoader.load(imageView, url, ResUtils.getDimensionPixelSize2(R.dimen.image_corner_radius), R.drawable.placeholder_rounded_default, R.drawable.placeholder_default);
    }

    public void loadWithResource(ImageView imageView, Object url, int resId) {
        // resId is read as a dimension for the corner radius, not as a drawable. The overloads
        // below replace the placeholder with key and pass flag through.
        image.ImageLoader.load(imageView, url, ResUtils.getDimensionPixelSize2(resId), R.drawable.placeholder_rounded, -1);
    }

    public void loadWithResource(ImageView imageView, Object url, int resId, Object key) {
        image.ImageLoader.load(imageView, url, ResUtils.getDimensionPixelSize2(resId), key, -1);
    }

    public void loadWithResource(ImageView imageView, Object url, int resId, Object key, boolean flag) {
        image.ImageLoader.load(imageView, url, ResUtils.getDimensionPixelSize2(resId), key, -1, flag);
    }

    /**
     * Prefixes the name with Android's asset-folder file URI, so assetName is a path relative to
     * the assets directory.
     */
    public void loadAsset(String assetName, ImageView imageView) {
        load("file:///android_asset/" + assetName, imageView);
    }

    /**
     * fetchToFile blocks, so fileScheduler subscribes on the io scheduler. success or error is
     * then called on the main thread.
     */
    public void downloadFile(String url, Consumer<File> success, Consumer<Throwable> error) {
        Observable.<File>create(emitter -> fetchToFile(url, emitter))
                .compose(fileScheduler())
                .subscribe(success, error);
    }

    /**
     * Skips the download if the subscriber disposed before it started. Any exception from the
     * blocking get(), such as a failed download or an interruption, is sent through onError
     * instead of being thrown.
     */
    private static void fetchToFile(String url, ObservableEmitter emitter) throws Exception {
        try {
            if (!emitter.isDisposed()) {
                // get() waits until Glide has stored the source in its cache and returns that
                // cached file.
                File file = com.app.imageloader.glide.ImageLoader.with(EnvironmentService.getInstance().getContext())
                        .downloadOnly()
                        .load(url)
                        .submit(UNSET_SIZE, UNSET_SIZE)
                        .get();
                emitter.onNext(file);
                emitter.onComplete();
            }
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Raw types let this helper serve the generic transformer in fileScheduler. Subscription and
     * disposal run on io, and emissions move to the main thread.
     */
    private static ObservableSource applySchedulers(Observable upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Wraps applySchedulers as a typed transformer for use with compose.
     */
    private <T> ObservableTransformer<T, T> fileScheduler() {
        ObservableTransformer<T, T> apply = upstream -> applySchedulers(upstream);
        return apply;
    }

    /**
     * Fixed blur with radius 8 and sampling 4. dontAnimate turns off any transition.
     */
    public void loadBlurred(String url, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.placeholder_default);
        image.ImageLoader.load(imageView, url, options.transform(new BlurTransformation(8, 4)).dontAnimate());
    }

    /**
     * Both values are clamped to at least 1 before use, and radius is passed first to
     * BlurTransformation. For example, radius 0 and sampling 3 give BlurTransformation(1, 3). The
     * image is center-cropped, blurred, then rounded by roundedRadius.
     */
    public void loadBlurredRadius(String url, ImageView imageView, int radius, int sampling) {
        int sizeThreshold = sampling < 1 ? 1 : sampling;
        int downSampling = radius < 1 ? 1 : radius;
        RequestOptions options = new RequestOptions().placeholder(R.drawable.placeholder_blur_rounded);
        image.ImageLoader.load(imageView, url, options.transform(new MultiTransformation<>(new CenterCrop(), new BlurTransformation(downSampling, sizeThreshold), new RoundedCorners(roundedRadius))));
    }

    /**
     * Same clamping as loadBlurredRadius, without rounding. The result is cached on disk at both
     * source and transformed levels.
     */
    public void loadBlurredSampled(String url, ImageView imageView, int radius, int sampling) {
        int hSamplingThreshold = sampling < 1 ? 1 : sampling;
        int radiusThreshold = radius < 1 ? 1 : radius;
        RequestOptions options = new RequestOptions().placeholder(R.drawable.placeholder_blur);
        image.ImageLoader.load(imageView, url, options.transform(new MultiTransformation<>(new CenterCrop(), new BlurTransformation(radiusThreshold, hSamplingThreshold))).diskCacheStrategy(DiskCacheStrategy.ALL));
    }

    /**
     * Immediate priority with resource-level disk caching. CircleStrokeTransformation receives the
     * view's context with width and color, and placeholder_circle is the placeholder.
     */
    public static void loadWithCustomTransform(String url, ImageView imageView, int width, int color) {
        RequestOptions options = new RequestOptions().priority(Priority.IMMEDIATE);
        options = options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options = options.transform(new CircleStrokeTransformation(imageView.getContext(), width, color));
        image.ImageLoader.load(imageView, url, options.placeholder(R.drawable.placeholder_circle));
    }

    /**
     * Like loadWithCustomTransform, but shapes corners with RoundedCornerTransform from three
     * radii and the bottom flag, and uses the caller's placeholder resource.
     */
    public static void loadWithEffect(Object url, ImageView imageView, int topLeftRadius, int topRightRadius, int bottomLeftRadius, boolean bottom, int placeholder) {
        RequestOptions options = new RequestOptions().priority(Priority.IMMEDIATE);
        options = options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options = options.transform(new RoundedCornerTransform(imageView.getContext(), topLeftRadius, topRightRadius, bottomLeftRadius, bottom));
        image.ImageLoader.load(imageView, url, options.placeholder(placeholder));
    }

    public void loadDefault(String s, ImageView imageView) {
        loadDefaultResource(s, imageView, R.drawable.placeholder_default);
    }

    /**
     * resId is not used. The placeholder is always placeholder_default, and -1 is passed as the
     * error resource.
     */
    public void loadDefaultResource(Object o, ImageView imageView, int resId) {
        loadWithDisplayOptions(o, imageView, R.drawable.placeholder_default, -1);
    }

    /**
     * ImageOptions builds the RequestOptions passed to loadIfAlive, which adds a 500 ms
     * cross-fade.
     */
    public void loadWithDisplayOptions(Object url, ImageView imageView, int placeholderResId, int errorResId) {
        loadIfAlive(url, imageView, ImageOptions.builder()
                .setPlaceholder(placeholderResId)
                .setErrorResId(errorResId)
                .build());
    }

    public void loadWithPlaceholders(Object url, ImageView imageView, Object key, int duration) {
        loadWithDisplayOptions(url, imageView, key, duration, -1);
    }

    /**
     * duration is passed to ImageOptions as the corner radius.
     */
    public void loadWithDisplayOptions(Object url, ImageView imageView, Object key, int duration, int errorResId) {
        loadIfAlive(url, imageView, ImageOptions.builder()
                .setPlaceholder(key)
                .setErrorResId(errorResId)
                .setCornerRadius(duration)
                .build());
    }

    public void loadWithDisplayOptions(ImageView imageView, Object url, Object key, int duration, boolean pixelSnapping) {
        loadWithDisplayOptions(imageView, url, key, duration, pixelSnapping, -1);
    }

    /**
     * pixelSnapping is passed to ImageOptions as the center-crop setting.
     */
    public void loadWithDisplayOptions(ImageView imageView, Object url, Object key, int duration, boolean pixelSnapping, int errorResId) {
        loadIfAlive(url, imageView, ImageOptions.builder()
                .setPlaceholder(key)
                .setErrorResId(errorResId)
                .setCornerRadius(duration)
                .setCenterCrop(pixelSnapping)
                .build());
    }

    /**
     * Skips the load when the view is null or its context is null or belongs to a destroyed or
     * finishing Activity.
     */
    private void loadIfAlive(Object url, ImageView imageView, RequestOptions options) {
        if (null != imageView) {
            Context context = imageView.getContext();
            if (!isContextDestroyed(context)) {
                Glide.with(context)
                        .load(url)
                        .apply(options)
                        .transition(CrossFadeFactory.create(500))
                        .into(imageView);
            }
        }
    }

    /**
     * A null context counts as destroyed. A non-Activity context, such as an application context,
     * never does.
     */
    protected static boolean isContextDestroyed(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return activity.isDestroyed() || activity.isFinishing();
            }
            return false;
        }
        return true;
    }

    /**
     * 8dp corners with placeholder_round_corner as both the error and the placeholder drawable.
     */
    public void loadRoundedCorners(String s, ImageView imageView) {
        loadWithOptions(s, imageView, ScreenUtils.dpToPx(8f), R.drawable.placeholder_round_corner, R.drawable.placeholder_round_corner);
    }

    public void loadWithRadiusAndResource(String url, ImageView imageView, int cornerRadius) {
        loadWithOptions(url, imageView, cornerRadius, null, null);
    }

    public void loadDefaultPlaceholder(String url, ImageView imageView) {
        loadWithOptions(url, imageView, 0, null, null);
    }

    /**
     * imageSize is the corner radius. mainResId becomes the error drawable and backupResId the
     * placeholder, both rounded to the same radius. Each may be a positive resource id or a
     * BitmapDrawable. Any other value, such as null, leaves it unset.
     */
    public void loadWithOptions(String url, ImageView imageView, int imageSize, Object mainResId, Object backupResId) {
        RequestOptions options = new RequestOptions();
        // The returned options are not reassigned here, unlike in loadWithFallbackUrl.
        if (imageSize > 0) {
            options.transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(imageSize)));
        } else {
            options.transform(new CenterCrop());
        }
        Drawable mainDrawable = resolveDrawable(mainResId, imageView.getResources());
        Drawable backupDrawable = resolveDrawable(backupResId, imageView.getResources());
        if (null != mainDrawable) {
            mainDrawable = roundDrawable(imageView.getResources(), mainDrawable, imageSize);
            options.error(mainDrawable);
        }
        if (null != backupDrawable) {
            backupDrawable = roundDrawable(imageView.getResources(), backupDrawable, imageSize);
            options.placeholder(backupDrawable);
        }
        // The error and placeholder drawables are set on the builder as well as in options. The
        // builder's values are the ones that stay in effect after apply.
        com.app.imageloader.glide.ImageLoader.with(imageView.getContext())
                .load(url)
                .apply(options)
                .error(mainDrawable)
                .placeholder(backupDrawable)
                .into(imageView);
    }

    /**
     * Resource id 0 or a negative id gives null. A BitmapDrawable is returned as-is, and any other
     * type gives null.
     */
    private Drawable resolveDrawable(Object url, Resources resources) {
        if (url instanceof Integer) {
            int resId = (int) url;
            if (resId > 0) {
                return resources.getDrawable(resId);
            }
            return null;
        } else if (url instanceof BitmapDrawable) {
            return (BitmapDrawable) url;
        }
        return null;
    }

    /**
     * A positive radius wraps the drawable's bitmap in a RoundedBitmapDrawable with that corner
     * radius, so the drawable must be a BitmapDrawable. Zero or less returns it unchanged.
     */
    private Drawable roundDrawable(Resources resources, Drawable drawable, int radius) {
        if (radius > 0) {
            RoundedBitmapDrawable mainDrawable = RoundedBitmapDrawableFactory.create(resources, ((BitmapDrawable) drawable).getBitmap());
            mainDrawable.setCornerRadius(radius);
            return mainDrawable;
        }
        return drawable;
    }
}
