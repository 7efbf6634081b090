/*
 * Collects image settings in a builder and turns them straight into Glide RequestOptions. build()
 * creates an ImageOptions from the builder's fields and returns what buildRequestOptions makes of
 * them, so ImageOptions instances never leave this class. At most one transformation branch is
 * applied, chosen by priority: custom transformation, then center crop with rounded corners, then
 * circle crop, corner radius, blur, and center crop alone. Placeholder, error image and disk cache
 * strategy are added independently when set.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bx.calmelor.trace.core.AppMethodBeat;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 可同时设置多个属性,也可单独设置
 */
public class ImageOptions {
    /** 自定义变换算法 */
    private Transformation<Bitmap> transformation;
    /** 圆形裁剪 */
    private boolean circleCrop;
    /** 裁剪圆角大小 */
    private int cornerRadius;
    /** 模糊程度 */
    private int blurRadius;
    /** 占位图, 支持 Int/Drawable */
    private Object placeholder;
    /** 图片加载异常时显示的图片 */
    private int errorResId;
    /** 磁盘缓存策略 */
    private DiskCacheStrategy transition;
    /** 居中裁剪 */
    private boolean centerCrop;

    /**
     * Copies every builder field, so later setter calls on the builder do not change an options
     * object already built.
     */
    private ImageOptions(ImageOptionsBuilder builder) {
        AppMethodBeat.i(3419);
        this.transformation = builder.transformation;
        this.circleCrop = builder.circleCrop;
        this.cornerRadius = builder.cornerRadius;
        this.blurRadius = builder.blurRadius;
        this.placeholder = builder.placeholder;
        this.errorResId = builder.errorResId;
        this.transition = builder.transition;
        this.centerCrop = builder.centerCrop;
        AppMethodBeat.o(3419);
    }

    /**
     * A new builder starts with null references, false flags and zero numbers, which
     * buildRequestOptions treats as unset.
     */
    public static ImageOptionsBuilder builder() {
        AppMethodBeat.i(3420);
        ImageOptionsBuilder builder = new ImageOptionsBuilder();
        AppMethodBeat.o(3420);
        return builder;
    }

    private RequestOptions buildRequestOptions() {
        AppMethodBeat.i(3421);
        // A fresh RequestOptions is made on every build, so results from the same builder are
        // independent.
        RequestOptions options = new RequestOptions();

        // 自定义变换算法
        if (this.transformation != null) {
            // A custom transformation overrides every crop, radius and blur flag. Otherwise, a
            // positive radius with centerCrop uses MultiTransformation, which runs CenterCrop
            // first and then rounds the cropped frame.
            options.transform(transformation);
        } else if (this.cornerRadius > 0 && this.centerCrop) {
            // 居中切圆角/矩形
            options.transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(this.cornerRadius)));
        } else {// 裁剪：圆形/圆角/模糊/居中
            // circleCrop wins over radius and blur, and blur applies only when the radius is 0 or
            // less. For example, radius 8 with blur 25 gives rounded corners only.
            if (this.circleCrop) {
                options.circleCrop();
            } else if (this.cornerRadius > 0) {
                options.transform(new RoundedCorners(this.cornerRadius));
            } else if (this.blurRadius > 0) {
                options.transform(new BlurTransformation(this.blurRadius));
            } else if (this.centerCrop) {
                options.transform(new CenterCrop());
            }
        }

        // 占位图
        if (this.placeholder != null) {
            // Only a Drawable or an Integer resource id is used; a placeholder of any other type
            // is ignored.
            if (this.placeholder instanceof Drawable) {
                options.placeholder((Drawable) this.placeholder);
            } else if (this.placeholder instanceof Integer) {
                options.placeholder((Integer) this.placeholder);
            }
        }

        // Only positive ids are applied, which is why callers pass -1 for no error image.
        if (this.errorResId > 0) {
            options.error(this.errorResId);
        }

        // Null leaves Glide's default disk cache strategy in place.
        if (this.transition != null) {
            options.diskCacheStrategy(this.transition);
        }

        AppMethodBeat.o(3421);
        return options;
    }

    /**
     * Fluent setters return this so calls can chain; build() may be called more than once.
     */
    public final static class ImageOptionsBuilder {
        private Transformation<Bitmap> transformation;
        private boolean circleCrop;
        private int cornerRadius;
        private int blurRadius;
        private Object placeholder;
        private int errorResId;
        private boolean centerCrop;
        private DiskCacheStrategy transition;

        private ImageOptionsBuilder() {}

        public ImageOptionsBuilder setTransformation(Transformation<Bitmap> transformation) {
            this.transformation = transformation;
            return this;
        }

        public ImageOptionsBuilder setCircleCrop(boolean circleCrop) {
            this.circleCrop = circleCrop;
            return this;
        }

        public ImageOptionsBuilder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public ImageOptionsBuilder setCenterCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
            return this;
        }

        public ImageOptionsBuilder setBlurRadius(int blurRadius) {
            this.blurRadius = blurRadius;
            return this;
        }

        public ImageOptionsBuilder setPlaceholder(Object placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public ImageOptionsBuilder setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public ImageOptionsBuilder setTransition(DiskCacheStrategy transition) {
            this.transition = transition;
            return this;
        }

        /**
         * Each call builds a new ImageOptions snapshot and returns only the RequestOptions derived
         * from it.
         */
        public RequestOptions build() {
            AppMethodBeat.i(3417);
            ImageOptions imageOptions = new ImageOptions(this);
            RequestOptions requestOptions = imageOptions.buildRequestOptions();
            AppMethodBeat.o(3417);
            return requestOptions;
        }
    }
}
