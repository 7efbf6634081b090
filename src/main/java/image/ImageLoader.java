/*
 * Static helpers that start Glide loads through com.app.imageloader.glide.ImageLoader. Most load
 * overloads build RequestOptions with ImageOptions.builder() and funnel into load(ImageView,
 * Object, RequestOptions). That method skips the request when the view is null or its context is a
 * destroyed or finishing Activity. downloadFile and loadDrawable wrap a load as a Flowable whose
 * SimpleTarget emits the ready resource. loadWithListener submits a bitmap request with no view,
 * so results reach only the listener.
 */
package image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import com.bumptech.glide.request.target.SimpleTarget;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;

import com.bumptech.glide.request.transition.Transition;
import app.util4.ResUtils;
import imageloader.R;

@Deprecated
public class ImageLoader {

    /**
     * Same value as Glide's Target.SIZE_ORIGINAL, which asks for the source's own dimension. The
     * loadWithListener methods substitute it for any size of zero or less.
     */
    public static final int UNSET_SIZE = Integer.MIN_VALUE;

    public static final String DISK_CACHE_DIR = "image-cache";

    public static void clearDiskCache() {
        AppMethodBeat.i(3357);
        // Uses the application context from EnvironmentService. Glide requires clearDiskCache to
        // run off the main thread.
        Glide.get(EnvironmentService.getInstance().getContext()).clearDiskCache();
        AppMethodBeat.o(3357);
    }

    public static Flowable<File> downloadFile(String url) {
        AppMethodBeat.i(3358);
        // Flowable.create defers the work, so loadFileInto runs once per subscription and each
        // subscriber starts its own Glide request. BUFFER holds emitted files while downstream is
        // slow.
        Flowable<File> rxBusFlowable = Flowable.create(
                (FlowableOnSubscribe<File>) e -> loadFileInto(url, e),
                BackpressureStrategy.BUFFER);
        AppMethodBeat.o(3358);
        return rxBusFlowable;
    }

    private static void loadFileInto(String url, FlowableEmitter e) throws Exception {
        AppMethodBeat.i(3398);
        // Forwards the loaded File to the emitter of the subscription that started this request.
        SimpleTarget target = new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File file, Transition<? super File> transition) {
                AppMethodBeat.i(3351);
                e.onNext(file);
                AppMethodBeat.o(3351);
            }
        };
        // asFile makes Glide resolve the url to a File instead of a decoded image.
        com.app.imageloader.glide.ImageLoader.with(EnvironmentService.getInstance().getContext()).asFile().load(url).into(target);
        AppMethodBeat.o(3398);
    }

    public static Flowable<Drawable> loadDrawable(String url) {
        AppMethodBeat.i(3359);
        // Same deferred pattern as downloadFile: each subscriber triggers a separate drawable
        // load.
        Flowable<Drawable> rxBusFlowable = Flowable.create(
                (FlowableOnSubscribe<Drawable>) e -> loadDrawableInto(url, e),
                BackpressureStrategy.BUFFER);
        AppMethodBeat.o(3359);
        return rxBusFlowable;
    }

    private static void loadDrawableInto(String url, FlowableEmitter e) throws Exception {
        AppMethodBeat.i(3396);
        SimpleTarget target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                AppMethodBeat.i(3353);
                e.onNext(drawable);
                AppMethodBeat.o(3353);
            }
        };
        // Without asBitmap or asFile, the request decodes to a Drawable, which the target passes
        // to the emitter.
        com.app.imageloader.glide.ImageLoader.with(EnvironmentService.getInstance().getContext()).load(url).into(target);
        AppMethodBeat.o(3396);
    }

    public static void load(ImageView imageView, Object url, Object placeholder) {
        AppMethodBeat.i(3361);
        // -1 as the error id means no error image, because ImageOptions applies the error id only
        // when it is above 0.
        load(imageView, url, placeholder, -1);
        AppMethodBeat.o(3361);
    }

    public static void load(ImageView imageView, Object url, Object placeholder, int errorId) {
        AppMethodBeat.i(3363);
        // No crop, radius or blur is set, so the image is shown untransformed, with only the
        // placeholder and error image.
        RequestOptions options = ImageOptions.builder()
                .setPlaceholder(placeholder)
                .setErrorResId(errorId)
                .build();
        load(imageView, url, options);
        AppMethodBeat.o(3363);
    }

    public static void load(ImageView imageView, Object url) {
        AppMethodBeat.i(3366);
        // Uses the default image as both placeholder and error image, plus the dimen corner radius
        // and center crop. With a positive radius, ImageOptions applies CenterCrop and then
        // RoundedCorners; if the dimen resolves to 0, only CenterCrop is applied.
        RequestOptions options = ImageOptions.builder()
                .setPlaceholder(R.drawable.image_default)
                .setCornerRadius(ResUtils.getDimensionPixelSize2(R.dimen.image_corner_radius))
                .setErrorResId(R.drawable.image_default)
                .setCenterCrop(true)
                .build();
        load(imageView, url, options);
        AppMethodBeat.o(3366);
    }

    public static void load(ImageView imageView, Object url, int cornerRadius) {
        AppMethodBeat.i(3369);
        // cornerRadius is in pixels. A radius of 0 or less leaves plain center crop.
        RequestOptions options = ImageOptions.builder()
                .setPlaceholder(R.drawable.image_default)
                .setCornerRadius(cornerRadius)
                .setErrorResId(R.drawable.image_default)
                .setCenterCrop(true)
                .build();
        load(imageView, url, options);
        AppMethodBeat.o(3369);
    }

    public static void loadWithPlaceholder(ImageView imageView, Object url, Object placeHolder, int errorId) {
        AppMethodBeat.i(3372);
        // With no radius or custom transformation, circleCrop is the branch ImageOptions takes.
        RequestOptions options = ImageOptions.builder()
                .setPlaceholder(placeHolder)
                .setErrorResId(errorId)
                .setCircleCrop(true)
                .build();
        load(imageView, url, options);
        AppMethodBeat.o(3372);
    }

    public static void loadResource(ImageView imageView, Object url, int cornerRadiusRes) {
        AppMethodBeat.i(3374);
        // Resolves the dimen resource id to pixels first, then uses image_placeholder with no
        // error image.
        load(imageView, url, ResUtils.getDimensionPixelSize2(cornerRadiusRes), R.drawable.image_placeholder, -1);
        AppMethodBeat.o(3374);
    }

    public static void load(ImageView imageView, Object url, int cornerRadius, Object placeHolder, int errorRes) {
        AppMethodBeat.i(3377);
        // centerCrop stays false, so a positive radius gives RoundedCorners alone, and a radius of
        // 0 or less gives no transformation.
        RequestOptions options = ImageOptions.builder()
                .setPlaceholder(placeHolder)
                .setErrorResId(errorRes)
                .setCornerRadius(cornerRadius)
                .build();
        load(imageView, url, options);
        AppMethodBeat.o(3377);
    }

    public static void load(ImageView imageView, Object url, int cornerRadius, Object placeHolder, int errorRes, boolean centerCrop) {
        AppMethodBeat.i(3379);
        // With centerCrop true and a positive radius, CenterCrop runs before RoundedCorners. With
        // centerCrop true and radius 0, only CenterCrop runs. With centerCrop false, only the
        // rounded corners apply.
        RequestOptions options = ImageOptions.builder()
                .setPlaceholder(placeHolder)
                .setErrorResId(errorRes)
                .setCornerRadius(cornerRadius)
                .setCenterCrop(centerCrop)
                .build();
        load(imageView, url, options);
        AppMethodBeat.o(3379);
    }

    /**
     * 加载图片
     *
     * @param targetWidth   目标宽度，若大于0则resize
     * @param targetHeight  目标高度，若大于0则resize
     */
    public static void loadWithListener(Context context,
                                        Object url,
                                        ImageLoadListener imageListener,
                                        int targetWidth,
                                        int targetHeight) {
        AppMethodBeat.i(3382);
        // Sizes of zero or less become UNSET_SIZE. For example, (0, 200) submits
        // (Integer.MIN_VALUE, 200). The returned future is dropped, so the outcome reaches the
        // caller only through imageListener.
        com.app.imageloader.glide.ImageLoader.with(context).asBitmap()
                .load(url)
                .listener(imageListener)
                .submit(
                        targetWidth <= 0 ? UNSET_SIZE : targetWidth,
                        targetHeight <= 0 ? UNSET_SIZE : targetHeight
                );
        AppMethodBeat.o(3382);
    }

    /**
     * 加载图片
     *
     * @param targetWidth   目标宽度，若大于0则resize
     * @param targetHeight  目标高度，若大于0则resize
     */
    public static void loadWithListener(Context context,
                                        Object url,
                                        ImageLoadListener imageListener,
                                        int targetWidth,
                                        int targetHeight,
                                        RequestOptions options) {
        AppMethodBeat.i(3384);
        // Caller options are applied before the listener is attached, and sizes of zero or less
        // are mapped to UNSET_SIZE as in the overload above.
        com.app.imageloader.glide.ImageLoader.with(context).asBitmap()
                .load(url)
                .apply(options)
                .listener(imageListener)
                .submit(
                        targetWidth <= 0 ? UNSET_SIZE : targetWidth,
                        targetHeight <= 0 ? UNSET_SIZE : targetHeight
                );
        AppMethodBeat.o(3384);
    }

    /**
     * 加载图片
     */
    public static void load(ImageView imageView, Object url, RequestOptions requestOptions) {
        AppMethodBeat.i(3387);
        // Guard shared with the listener overload: no request is started for a missing view or a
        // dead Activity context.
        if (imageView == null || isContextDestroyed(imageView.getContext())) {
            AppMethodBeat.o(3387);
            return;
        }

        com.app.imageloader.glide.ImageLoader.with(imageView.getContext())
                .load(url)
                .apply(requestOptions)
                .into(imageView);
        AppMethodBeat.o(3387);
    }

    /**
     * 加载图片
     *
     * @param loadListener 图片加载状态监听
     */
    public static void load(ImageView imageView, Object url, ImageLoadListener loadListener) {
        AppMethodBeat.i(3390);
        // An empty builder yields a RequestOptions with no transformation, placeholder, error
        // image or cache strategy set.
        RequestOptions options = ImageOptions.builder().build();
        load(imageView, url, options, loadListener);
        AppMethodBeat.o(3390);
    }

    /**
     * 加载图片
     *
     * @param callback  图片加载状态监听
     */
    public static void load(ImageView imageView, Object url, RequestOptions requestOptions, ImageLoadListener callback) {
        AppMethodBeat.i(3392);
        // Same null-view and destroyed-context guard as the plain load, checked before any request
        // is built.
        if (imageView == null || isContextDestroyed(imageView.getContext())) {
            AppMethodBeat.o(3392);
            return;
        }

        // asBitmap makes the resource type Bitmap, matching the RequestListener<Bitmap> that
        // ImageLoadListener implements.
        com.app.imageloader.glide.ImageLoader.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .listener(callback)
                .into(imageView);
        AppMethodBeat.o(3392);
    }

    /**
     * 判断图片加载的上下文是否被销毁
     *
     * @return true=销毁/false=有效
     */
    protected static boolean isContextDestroyed(Context context) {
        // A null context counts as destroyed. An Activity counts as destroyed while it is
        // destroyed or finishing. Any other Context, including a wrapper around an Activity, is
        // treated as valid.
        AppMethodBeat.i(3393);
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    AppMethodBeat.o(3393);
                    return true;
                }
                AppMethodBeat.o(3393);
                return false;
            }
        } else {
            AppMethodBeat.o(3393);
            return true;
        }
        AppMethodBeat.o(3393);
        return false;
    }
}
