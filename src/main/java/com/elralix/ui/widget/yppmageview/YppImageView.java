/*
 * Extends AppCompatImageView so one view can load images through the Glide-based ImageLoader, clip
 * itself to a circle or rounded rectangle, draw a border, and drive animated drawables. The
 * setters store shape, border, placeholder, error, size and Glide option state in fields and
 * return the view for chaining. The load methods check the hosting Activity, and loadInto then
 * copies that stored state onto a request builder before handing this view to it as the target.
 * Shape reaches the screen two ways: updateOutline installs an outline provider that clips the
 * view, and dispatchDraw paints the border over the drawn content. The outline provider is also
 * the only writer of cornerRadii, which drawShape reads, so the border follows per-corner radii
 * only after an outline has been computed.
 */
package com.elralix.ui.widget.yppmageview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.app.imageloader.glide.GlideRequestBuilder;
import com.app.imageloader.glide.ImageLoader;
import com.app.imagemonitor.ImageMonitor;
import com.app.imagemonitor.ImageMonitorListener;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bx.calmelor.trace.core.AppMethodBeat;

import animation.AnimatableDrawable;
import apng.ApngDrawable;
import compat.DrawableUtils;
import frames.FrameAnimDrawable;
import loopable.LoopDrawable;
import sequence.SequenceDrawable;
import com.bumptech.glide.request.target.Target;
import transition.CrossFadeFactory;
import uikit.R;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 支持多场景使用的ImageView
 */
public class YppImageView extends AppCompatImageView {


  /**
   * Limits shape arguments to the three shape constants for lint checks; with source retention it
   * leaves nothing in the compiled class.
   */
  @IntDef({SHAPE_NORMAL, SHAPE_CIRCLE, SHAPE_SQUARE})
  @Retention(RetentionPolicy.SOURCE)
  public @interface RoundType {
  }

  //普通圆角模式 支持方形和长方形
  public static final int SHAPE_NORMAL = 0x0;
  //圆形
  public static final int SHAPE_CIRCLE = 0x1;
  //正方形
  public static final int SHAPE_SQUARE = 0x2;

  /**
   * Values for cornerType, read by the outline provider; a value not listed there leaves the
   * outline at the full view bounds and keeps whatever cornerRadii held before.
   */
  public static final int CORNER_ALL = 0;
  public static final int CORNER_BOTTOM = 1;
  public static final int CORNER_TOP_LEFT = 2;
  public static final int CORNER_TOP_RIGHT = 3;
  public static final int CORNER_BOTTOM_LEFT = 4;
  public static final int CORNER_TOP = 5;
  public static final int CORNER_BOTTOM_RIGHT = 6;
  public static final int CORNER_RIGHT = 7;
  public static final int CORNER_LEFT = 8;

  private static final String TAG = "YppImageView";
  /**
   * Used when the fadeDuration attribute is absent; the value is passed to
   * CrossFadeFactory.create.
   */
  private static final int DEFAULT_FADE_DURATION = 500;

  private int shapeMode; //圆形 正方形 普通圆角
  private float cornerRadius; //圆角半径
  /**
   * Eight values, an x and y radius for each corner in Path.addRoundRect order: top-left,
   * top-right, bottom-right, bottom-left. Stays null until the outline provider runs; once set,
   * drawShape uses it instead of cornerRadius.
   */
  private float[] cornerRadii; //圆角角度 一共八个
  /**
   * Reused by drawRoundedPath, which resets it before each draw.
   */
  private Path clipPath = new Path();

  private int cornerType;

  /**
   * Last id given to thumbnailResource; thumbnail() reinstalls the thumbnail listener only while
   * this is above zero.
   */
  private int thumbnailId;

  /**
   * Receives the events that drawableCallback forwards from animated drawables.
   */
  private DrawableCallback stateListener;
  /**
   * Registered on each AnimatableDrawable that the thumbnail listener sets on this view.
   */
  private AnimatableDrawable.Callback drawableCallback;
  private float borderWidth;
  private int borderColor;
  /**
   * borderRect, paint and clearXfermode are allocated once and reused on every dispatchDraw.
   */
  private RectF borderRect;
  private Paint paint;
  private PorterDuffXfermode clearXfermode;

  private boolean crossFade;
  private int fadeDuration;

  /**
   * Accumulates every option setter across calls and is applied to each load, so an option set
   * once also affects later loads on this view.
   */
  private RequestOptions requestOptions;
  /**
   * When non-empty, a request for this URL becomes the error fallback; setImageUrl and the error
   * setters keep it and errorDrawable from both being active.
   */
  private String imageUrl;
  private Drawable placeholderDrawable;
  private Drawable errorDrawable;

  /**
   * Zero means no override; onMeasure also writes these in square and circle modes.
   */
  private int overrideWidth;
  private int overrideHeight;
  private boolean preferArgb8888;
  /**
   * Every listener here is attached to each later load; thumbnail() replaces the list.
   */
  private List<RequestListener<Drawable>> requestListeners = new ArrayList<>();
  /**
   * The thumbnail listener currently in requestListeners, kept so thumbnailResource can remove it
   * before adding a new one.
   */
  private RequestListener<Drawable> loadListener;

  public YppImageView(Context context) {
    this(context, null);
  }

  public YppImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Order matters: the callback and paint objects exist before loadAttributes, which ends by
   * calling updateOutline with the values it just read.
   */
  public YppImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    AppMethodBeat.i(23836);
    // Forwards animation events to stateListener: a start is reported as onLoadStarted and an end
    // as onLoadFailed.
    drawableCallback = new AnimatableDrawable.Callback() {

      @Override
      public void onAnimationStart(Drawable drawable) {
        AppMethodBeat.i(23832);
        super.onAnimationStart(drawable);
        if (stateListener != null) {
          stateListener.onLoadStarted(drawable);
        }
        AppMethodBeat.o(23832);
      }

      @Override
      public void onAnimationEnd(Drawable drawable) {
        AppMethodBeat.i(23833);
        super.onAnimationEnd(drawable);
        if (stateListener != null) {
          stateListener.onLoadFailed(drawable);
        }
        AppMethodBeat.o(23833);
      }
    };
    borderRect = new RectF();
    paint = new Paint();
    paint.setAntiAlias(true);
    // DST_OUT erases destination pixels wherever the paint draws, so filling the shape in
    // dispatchDraw cuts it out of the border-colored layer.
    clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    loadAttributes(attrs, context);
    initRequestOptions(context);
    AppMethodBeat.o(23836);
  }

  /**
   * Reads the styleable attributes with fallbacks of zero radius, all corners, normal shape, no
   * placeholder or error drawable, no cross-fade, the default fade duration, zero border width and
   * the defaultBorderColor resource. The array is recycled before updateOutline, which needs only
   * the fields just set.
   */
  private void loadAttributes(AttributeSet attrs, Context context) {
    AppMethodBeat.i(23837);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YppImageView);
    cornerRadius = typedArray.getDimension(R.styleable.YppImageView_cornerRadius, 0);
    cornerType = typedArray.getInt(R.styleable.YppImageView_cornerType, CORNER_ALL);
    shapeMode = typedArray.getInt(R.styleable.YppImageView_shapeMode, SHAPE_NORMAL);
    placeholderDrawable = typedArray.getDrawable(R.styleable.YppImageView_placeholder);
    errorDrawable = typedArray.getDrawable(R.styleable.YppImageView_errorDrawable);
    crossFade = typedArray.getBoolean(R.styleable.YppImageView_crossFade, false);
    fadeDuration = typedArray.getInt(R.styleable.YppImageView_fadeDuration, DEFAULT_FADE_DURATION);
    borderWidth = typedArray.getDimension(R.styleable.YppImageView_borderWidth, 0);
    borderColor = typedArray.getColor(R.styleable.YppImageView_borderColor,
        getResources().getColor(R.color.defaultBorderColor));
    typedArray.recycle();
    updateOutline();
    AppMethodBeat.o(23837);
  }

  /**
   * The context argument is not used; this only creates empty options.
   */
  private void initRequestOptions(Context c) {
    AppMethodBeat.i(23838);
    requestOptions = new RequestOptions();
    AppMethodBeat.o(23838);
  }

  /**
   * Builds the request in a fixed order: stored options, placeholder, error fallback, transition,
   * caller listeners, monitor listener, decode format, and finally into(this), which starts the
   * load, so every setting must be applied before it. The override size is copied into
   * requestOptions only when both dimensions are non-zero.
   */
  private void loadInto(@NonNull GlideRequestBuilder<Drawable> builder, Object model) {
    AppMethodBeat.i(23839);
    ensureRequestOptions();
    if (overrideWidth != 0 && overrideHeight != 0) {
      requestOptions.override(overrideWidth, overrideHeight);
    }
    builder.apply(requestOptions);
    if (placeholderDrawable != null) {
      builder.placeholder(placeholderDrawable);
    }
    // A URL takes priority: with both imageUrl and errorDrawable set, the nested URL request is
    // the fallback and the drawable is not used.
    if (!TextUtils.isEmpty(imageUrl)) {
      builder.error(ImageLoader.with(this).load(imageUrl));
    } else if (errorDrawable != null) {
      builder.error(errorDrawable);
    }
    if (crossFade) {
      builder.transition(CrossFadeFactory.create(fadeDuration));
    }
    if (!requestListeners.isEmpty()) {
      // Listeners are attached in the order they were added, so a thumbnail listener added before
      // a caller listener runs first.
      for (RequestListener listener : requestListeners) {
        builder.addListener(listener);
      }
    }
    // Added after the caller listeners and only while ImageMonitor reports it is enabled.
    if (ImageMonitor.isEnabled()) {
      builder.addListener(new ImageMonitorListener(this));
    }
    if (preferArgb8888) {
      builder.format(DecodeFormat.PREFER_ARGB_8888);
    }
    builder.into(this);
    AppMethodBeat.o(23839);
  }

  /**
   * Each load entry point returns without loading when the hosting Activity is finishing or
   * destroyed, or the context is null.
   */
  public void loadUrl(String url) {
    AppMethodBeat.i(23840);
    if (isContextDestroyed(getContext())) {
      AppMethodBeat.o(23840);
      return;
    }
    loadInto(ImageLoader.with(getContext()).load(url), url);
    AppMethodBeat.o(23840);
  }

  public void loadDrawable(Drawable drawable) {
    AppMethodBeat.i(23841);
    if (isContextDestroyed(getContext())) {
      AppMethodBeat.o(23841);
      return;
    }
    loadInto(ImageLoader.with(getContext()).load(drawable), drawable);
    AppMethodBeat.o(23841);
  }

  /**
   * Glide receives the id itself; the resource type name looked up here, or the raw id if lookup
   * throws, is only passed as loadInto's model argument.
   */
  public void loadResourceId(Integer resourceId) {
    AppMethodBeat.i(23842);
    if (isContextDestroyed(getContext())) {
      AppMethodBeat.o(23842);
      return;
    }
    Object resource = resourceId;
    if (resourceId != null) {
      try {
        resource = getResources().getResourceTypeName(resourceId);
      } catch (Exception e) {
        Log.i(TAG, "can not get resourceName from id");
      }
    }
    loadInto(ImageLoader.with(getContext()).load(resourceId), resource);
    AppMethodBeat.o(23842);
  }

  public void loadFile(File file) {
    AppMethodBeat.i(23843);
    if (isContextDestroyed(getContext())) {
      AppMethodBeat.o(23843);
      return;
    }
    loadInto(ImageLoader.with(getContext()).load(file), file);
    AppMethodBeat.o(23843);
  }

  public void loadUri(Uri uri) {
    AppMethodBeat.i(23844);
    if (isContextDestroyed(getContext())) {
      AppMethodBeat.o(23844);
      return;
    }
    loadInto(ImageLoader.with(getContext()).load(uri), uri);
    AppMethodBeat.o(23844);
  }

  public void loadModel(Object model) {
    AppMethodBeat.i(23845);
    if (isContextDestroyed(getContext())) {
      AppMethodBeat.o(23845);
      return;
    }
    loadInto(ImageLoader.with(getContext()).load(model), model);
    AppMethodBeat.o(23845);
  }

  /**
   * Cancels any request ImageLoader holds for this view.
   */
  public void clear() {
    AppMethodBeat.i(23846);
    ImageLoader.with(getContext()).clear(this);
    AppMethodBeat.o(23846);
  }

  /**
   * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity. For
   * example, a ContextThemeWrapper around an Activity is unwrapped once and the Activity's
   * finishing or destroyed state is returned; a chain with no Activity, such as an application
   * context, returns false, and null returns true.
   */
  private boolean isContextDestroyed(Context context) {
    AppMethodBeat.i(23847);
    if (context == null) {
      AppMethodBeat.o(23847);
      return true;
    }
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        Activity activity = ((Activity) context);
        boolean bo = activity.isDestroyed() || activity.isFinishing();
        AppMethodBeat.o(23847);
        return bo;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    AppMethodBeat.o(23847);
    return false;
  }


  /**
   * Discards every listener added so far, reinstalls a thumbnail listener if a thumbnail id was
   * set, then appends the given listener. Because the list is replaced, thumbnailResource's early
   * return cannot match and a fresh loadListener is built, placed ahead of the caller's listener.
   */
  public YppImageView thumbnail(RequestListener<Drawable> listener) {
    AppMethodBeat.i(23848);
    ensureRequestOptions();
    requestListeners = null;
    if (thumbnailId > 0) {
      thumbnailResource(thumbnailId);
    }
    YppImageView yppImageView = addListener(listener);
    AppMethodBeat.o(23848);
    return yppImageView;
  }

  /**
   * Recreates the list if thumbnail() cleared it; the same listener can be added more than once
   * and stays for all later loads.
   */
  public YppImageView addListener(RequestListener<Drawable> listener) {
    AppMethodBeat.i(23849);
    ensureRequestOptions();
    if (requestListeners == null) {
      requestListeners = new ArrayList<>();
    }
    requestListeners.add(listener);
    AppMethodBeat.o(23849);
    return this;
  }

  /**
   * Keeps at most one thumbnail listener: it returns early when the same id is already active,
   * otherwise removes the previous loadListener and installs a new one bound to this id.
   */
  public YppImageView thumbnailResource(int resourceId) {
    AppMethodBeat.i(23850);
    ensureRequestOptions();
    if (requestListeners == null) {
      requestListeners = new ArrayList<>();
    }
    if (thumbnailId == resourceId && loadListener != null && requestListeners.contains(
        loadListener)) {
      AppMethodBeat.o(23850);
      return this;
    }
    thumbnailId = resourceId;
    if (loadListener != null) {
      requestListeners.remove(loadListener);
    }
    addThumbnailListener(resourceId);
    AppMethodBeat.o(23850);
    return this;
  }

  /**
   * The listener returns false on failure so Glide continues with its normal error handling, and
   * true on success, which tells Glide the result was handled so this listener's own
   * setImageDrawable is what shows the image.
   */
  private void addThumbnailListener(final int resourceId) {
    AppMethodBeat.i(23851);
    loadListener = new RequestListener<Drawable>() {
      @Override
      public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
          boolean isFirstResource) {
        return false;
      }

      @Override
      public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
          DataSource dataSource, boolean isFirstResource) {
        AppMethodBeat.i(23830);
        setImageDrawable(resource);
        // Registering drawableCallback lets stateListener hear this drawable's animation start and
        // end.
        if (resource instanceof AnimatableDrawable) {
          AnimatableDrawable drawable = (AnimatableDrawable) resource;
          drawable.registerCallback(drawableCallback);
        }
        // Each of the four animated types gets setLoopCount with the captured resourceId and is
        // started. SequenceDrawable, ApngDrawable and FrameAnimDrawable call reset first, while
        // LoopDrawable instead fires drawableCallback.onAnimationStart directly before starting.
        if (resource instanceof LoopDrawable) {
          LoopDrawable drawable = (LoopDrawable) resource;
          drawable.setLoopCount(resourceId);
          drawableCallback.onAnimationStart(resource);
          drawable.start();
        } else if (resource instanceof SequenceDrawable) {
          SequenceDrawable drawable = (SequenceDrawable) resource;
          drawable.reset();
          drawable.setLoopCount(resourceId);
          drawable.start();
        } else if (resource instanceof ApngDrawable) {
          ApngDrawable drawable = (ApngDrawable) resource;
          drawable.reset();
          drawable.setLoopCount(resourceId);
          drawable.start();
        } else if (resource instanceof FrameAnimDrawable) {
          FrameAnimDrawable drawable = (FrameAnimDrawable) resource;
          drawable.reset();
          drawable.setLoopCount(resourceId);
          drawable.start();
        }
        AppMethodBeat.o(23830);
        return true;
      }
    };
    requestListeners.add(loadListener);
    AppMethodBeat.o(23851);
  }

  /**
   * Checks only the four animated types; a null drawable or any other type reports false.
   */
  public boolean isAnimating() {
    AppMethodBeat.i(23852);
    Drawable drawable = getDrawable();
    if (drawable instanceof LoopDrawable) {
      boolean isRunning = ((LoopDrawable) drawable).isRunning();
      AppMethodBeat.o(23852);
      return isRunning;
    } else if (drawable instanceof SequenceDrawable) {
      boolean isRunning = ((SequenceDrawable) drawable).isRunning();
      AppMethodBeat.o(23852);
      return isRunning;
    } else if (drawable instanceof ApngDrawable) {
      boolean isRunning = ((ApngDrawable) drawable).isRunning();
      AppMethodBeat.o(23852);
      return isRunning;
    } else if (drawable instanceof FrameAnimDrawable) {
      boolean isRunning = ((FrameAnimDrawable) drawable).isRunning();
      AppMethodBeat.o(23852);
      return isRunning;
    }
    AppMethodBeat.o(23852);
    return false;
  }


  /**
   * Like the other option setters below, this mutates the shared requestOptions, so it must be
   * called before a load method and stays in effect for later loads.
   */
  public <T> YppImageView setOption(Option<T> key, T value) {
    AppMethodBeat.i(23853);
    ensureRequestOptions();
    requestOptions.set(key, value);
    AppMethodBeat.o(23853);
    return this;
  }


  public YppImageView setDiskCacheStrategy(DiskCacheStrategy strategy) {
    AppMethodBeat.i(23854);
    ensureRequestOptions();
    requestOptions.diskCacheStrategy(strategy);
    AppMethodBeat.o(23854);
    return this;
  }

  public YppImageView setPriority(Priority priority) {
    AppMethodBeat.i(23855);
    ensureRequestOptions();
    requestOptions.priority(priority);
    AppMethodBeat.o(23855);
    return this;
  }

  public YppImageView setTransformation(Transformation<Bitmap> transformation) {
    AppMethodBeat.i(23856);
    ensureRequestOptions();
    requestOptions.transform(transformation);
    AppMethodBeat.o(23856);
    return this;
  }

  /**
   * Passes all transformations to a single transform call on requestOptions.
   */
  public YppImageView setTransformations(Transformation<Bitmap>... transformations) {
    AppMethodBeat.i(23857);
    ensureRequestOptions();
    requestOptions.transform(transformations);
    AppMethodBeat.o(23857);
    return this;
  }

  public YppImageView setOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
    AppMethodBeat.i(23858);
    ensureRequestOptions();
    requestOptions.onlyRetrieveFromCache(onlyRetrieveFromCache);
    AppMethodBeat.o(23858);
    return this;
  }

  public YppImageView setResourceClass(Class<?> clazz) {
    AppMethodBeat.i(23859);
    ensureRequestOptions();
    requestOptions.decode(clazz);
    AppMethodBeat.o(23859);
    return this;
  }

  public YppImageView dontTransform() {
    AppMethodBeat.i(23860);
    ensureRequestOptions();
    requestOptions.dontTransform();
    AppMethodBeat.o(23860);
    return this;
  }

  public YppImageView dontAnimate() {
    AppMethodBeat.i(23861);
    ensureRequestOptions();
    requestOptions.dontAnimate();
    AppMethodBeat.o(23861);
    return this;
  }


  /**
   * A null or empty URL is ignored and leaves the previous fallback in place; a non-empty one
   * drops errorDrawable.
   */
  public YppImageView setImageUrl(String url) {
    AppMethodBeat.i(23862);
    if (!TextUtils.isEmpty(url)) {
      imageUrl = url;
      errorDrawable = null;
    }
    AppMethodBeat.o(23862);
    return this;
  }


  /**
   * Clears imageUrl so loadInto uses this drawable as the error fallback.
   */
  public YppImageView setErrorDrawable(Drawable errorDrawable) {
    this.errorDrawable = errorDrawable;
    imageUrl = "";
    return this;
  }


  /**
   * Resolves the resource through DrawableUtils and, like setErrorDrawable, clears imageUrl.
   */
  public YppImageView setErrorResource(int errorResId) {
    AppMethodBeat.i(23863);
    this.errorDrawable = DrawableUtils.getDrawable(getContext(), errorResId);
    imageUrl = "";
    AppMethodBeat.o(23863);
    return this;
  }


  public YppImageView setPlaceholderDrawable(Drawable placeholderDrawable) {
    this.placeholderDrawable = placeholderDrawable;
    return this;
  }


  public YppImageView setPlaceholderResource(int placeholderResId) {
    AppMethodBeat.i(23864);
    this.placeholderDrawable = DrawableUtils.getDrawable(getContext(), placeholderResId);
    AppMethodBeat.o(23864);
    return this;
  }


  /**
   * Ignored when either dimension is zero, so a half-set override is never stored; square and
   * circle modes may overwrite both values in onMeasure.
   */
  public YppImageView setOverrideSize(int overrideWidth, int overrideHeight) {
    if (overrideWidth == 0 || overrideHeight == 0) {
      return this;
    }

    this.overrideWidth = overrideWidth;
    this.overrideHeight = overrideHeight;
    return this;
  }

  /**
   * The class offers no way to turn this back off once set.
   */
  public YppImageView preferArgb8888Format() {
    this.preferArgb8888 = true;
    return this;
  }

  private void ensureRequestOptions() {
    AppMethodBeat.i(23865);
    if (requestOptions == null) {
      requestOptions = new RequestOptions();
    }
    AppMethodBeat.o(23865);
  }

  private boolean isCircleMode() {
    return SHAPE_CIRCLE == shapeMode;
  }

  private boolean isSquareMode() {
    return SHAPE_SQUARE == shapeMode;
  }

  /**
   * In square and circle modes the view is measured as a square from the spec sizes alone,
   * ignoring the measure modes and the drawable. The side is the smaller size, or the larger one
   * when either is zero: 300 by 200 gives 200, and 300 by 0 gives 300. That side is also stored as
   * the override so later loads decode at this size.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    AppMethodBeat.i(23866);
    if (isSquareMode() || isCircleMode()) {
      int widthSize = MeasureSpec.getSize(widthMeasureSpec);
      int heightSize = MeasureSpec.getSize(heightMeasureSpec);
      int length;
      if (widthSize == 0 || heightSize == 0) {
        length = Math.max(widthSize, heightSize);
      } else {
        length = Math.min(widthSize, heightSize);
      }
      setMeasuredDimension(length, length);
      overrideHeight = length;
      overrideWidth = length;
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    AppMethodBeat.o(23866);
  }

  /**
   * Changes only shapeMode, which onMeasure reads on the next layout pass; unlike setCircle it
   * does not call updateOutline.
   */
  public YppImageView setSquare() {
    if (SHAPE_SQUARE == shapeMode) {
      return this;
    }
    shapeMode = SHAPE_SQUARE;
    return this;
  }

  public YppImageView setCircle() {
    AppMethodBeat.i(23867);
    if (SHAPE_CIRCLE == shapeMode) {
      AppMethodBeat.o(23867);
      return this;
    }
    shapeMode = SHAPE_CIRCLE;
    updateOutline();
    AppMethodBeat.o(23867);
    return this;
  }

  public YppImageView setShapeMode(@RoundType int shapeMode) {
    AppMethodBeat.i(23868);
    if (shapeMode == this.shapeMode) {
      AppMethodBeat.o(23868);
      return this;
    }
    this.shapeMode = shapeMode;
    updateOutline();
    AppMethodBeat.o(23868);
    return this;
  }

  /**
   * The integer radius is compared as a float, so setting the same value again skips
   * updateOutline.
   */
  public YppImageView setCornerRadius(int cornerRadius) {
    AppMethodBeat.i(23869);
    if ((float) cornerRadius == this.cornerRadius) {
      AppMethodBeat.o(23869);
      return this;
    }
    this.cornerRadius = cornerRadius;
    updateOutline();
    AppMethodBeat.o(23869);
    return this;
  }

  /**
   * Returns early only when both the radius and the corner type are unchanged.
   */
  public YppImageView setCornerRadiusAndType(float cornerRadius, int cornerType) {
    AppMethodBeat.i(23870);
    if (cornerRadius == this.cornerRadius && cornerType == this.cornerType) {
      AppMethodBeat.o(23870);
      return this;
    }
    this.cornerRadius = cornerRadius;
    this.cornerType = cornerType;
    updateOutline();
    AppMethodBeat.o(23870);
    return this;
  }

  /**
   * The border setters only store values; dispatchDraw uses them the next time the view draws.
   */
  public YppImageView setBorderColor(int color) {
    borderColor = color;
    return this;
  }

  public YppImageView setBorderWidth(int borderWidth) {
    this.borderWidth = borderWidth;
    return this;
  }

  /**
   * The first argument is stored as the width value itself, while setBorderDimensionAndColor
   * resolves its first argument as a dimension resource.
   */
  public YppImageView setBorderWidthAndColorRes(int borderWidthDimenRes, int borderColorRes) {
    AppMethodBeat.i(23872);
    this.borderWidth = borderWidthDimenRes;
    this.borderColor = getResources().getColor(borderColorRes);
    AppMethodBeat.o(23872);
    return this;
  }

  public YppImageView setBorderDimensionAndColor(int borderWidthDimenRes, int borderColorRes) {
    AppMethodBeat.i(23873);
    this.borderWidth = getResources().getDimension(borderWidthDimenRes);
    this.borderColor = getResources().getColor(borderColorRes);
    AppMethodBeat.o(23873);
    return this;
  }

  public YppImageView setCrossFade(boolean enabled) {
    this.crossFade = enabled;
    return this;
  }

  public YppImageView setFadeDuration(int duration) {
    this.fadeDuration = duration;
    return this;
  }

  /**
   * Runs after the content is drawn. Scroll offsets are undone so the border stays fixed to the
   * view's bounds, and the shape is inset by half the border width so the stroke stays inside the
   * bounds: a width of 4 gives an inset of 2, and the stroke then spans 0 to 4 at each edge.
   */
  @Override
  protected void dispatchDraw(Canvas canvas) {
    AppMethodBeat.i(23876);
    super.dispatchDraw(canvas);
    if (hasBorder()) {
      int width = canvas.getWidth();
      int height = canvas.getHeight();
      canvas.save();
      canvas.translate(getScrollX(), getScrollY());
      float inset = borderWidth / 2f;
      borderRect.set(inset, inset, width - inset, height - inset);
      // The offscreen layer is filled with the border color and the shape is then erased from it,
      // so only the area outside the shape stays colored. This covers the corners the shape cuts
      // away before the stroke outlines the shape.
      int sc = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
      canvas.drawColor(borderColor);
      paint.setColor(borderColor);
      paint.setStyle(Paint.Style.FILL);
      paint.setXfermode(clearXfermode);
      drawShape(canvas, width, height, inset);
      paint.setXfermode(null);
      canvas.restoreToCount(sc);
      paint.setColor(borderColor);
      paint.setStrokeWidth(borderWidth);
      paint.setStyle(Paint.Style.STROKE);
      drawShape(canvas, width, height, inset);
      canvas.restore();
    }
    AppMethodBeat.o(23876);
  }

  /**
   * For a circle, both center coordinates are half the shorter side, matching the top-left-aligned
   * oval in the outline provider. For example, 200 by 300 with inset 2 gives center (100, 100) and
   * radius 98. Otherwise it uses cornerRadii when present, then cornerRadius, and falls back to a
   * plain rectangle at radius zero.
   */
  private void drawShape(Canvas canvas, int w, int h, float inset) {
    AppMethodBeat.i(23878);
    if (isCircleMode()) {
      float cx = Math.min(w, h) / 2f;
      float cy = Math.min(w, h) / 2f;
      canvas.drawCircle(cx, cy, cx - inset, paint);
    } else if (cornerRadii != null) {
      drawRoundedPath(canvas, borderRect, cornerRadii, paint);
    } else {
      float cornerRadius = this.cornerRadius;
      if (cornerRadius > 0) {
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, paint);
      } else {
        canvas.drawRect(borderRect, paint);
      }
    }
    AppMethodBeat.o(23878);
  }


  private void drawRoundedPath(Canvas canvas, RectF rect, float[] radii, Paint paint) {
    AppMethodBeat.i(23880);
    clipPath.reset();
    clipPath.addRoundRect(rect, radii, Path.Direction.CW);
    canvas.drawPath(clipPath, paint);
    AppMethodBeat.o(23880);
  }

  /**
   * Installs a new outline provider that reads shape and corner fields each time the outline is
   * computed, so those fields must be set before this call. It is skipped when the radius is zero
   * and the shape is not a circle.
   */
  private void updateOutline() {
    AppMethodBeat.i(23882);
    if (!needsOutline()) {
      AppMethodBeat.o(23882);
      return;
    }
    // Outline providers and clipToOutline need API 21 or later, so older devices get no clipping.
    if (Build.VERSION.SDK_INT >= 21) {
      setOutlineProvider(new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
          AppMethodBeat.i(23835);
          int w = view.getWidth();
          int h = view.getHeight();
          // With no size yet, the outline is left unset.
          if (w == 0 || h == 0) {
            AppMethodBeat.o(23835);
            return;
          }
          // The oval sits in the top-left square, the same area onMeasure and drawShape use.
          if (isCircleMode()) {
            int size = Math.min(w, h);
            outline.setOval(0, 0, size, size);
          } else {
            // Corners that stay square are pushed outside the view so only the rounded ones clip
            int logicLeft = 0;
            int logicTop = 0;
            int logicRight = w;
            int logicBottom = h;
            if (cornerType == CORNER_ALL) {
              cornerRadii = new float[]{
                  cornerRadius, cornerRadius,
                  cornerRadius, cornerRadius,
                  cornerRadius, cornerRadius,
                  cornerRadius, cornerRadius
              };
            } else if (cornerType == CORNER_BOTTOM) {
              // For CORNER_BOTTOM with radius 20, the top edge moves to -20, so the top rounded
              // corners fall outside the view and only the bottom ones clip. The compound
              // assignment truncates to int, so a radius of 12.5 gives -12.
              logicTop -= cornerRadius;
              cornerRadii = new float[]{
                  0, 0,
                  0, 0,
                  cornerRadius, cornerRadius,
                  cornerRadius, cornerRadius,
              };
            } else if (cornerType == CORNER_TOP_LEFT) {
              logicRight += cornerRadius;
              cornerRadii = new float[]{
                  cornerRadius, cornerRadius,
                  0, 0,
                  0, 0,
                  cornerRadius, cornerRadius
              };
            } else if (cornerType == CORNER_TOP_RIGHT) {
              logicBottom += cornerRadius;
              cornerRadii = new float[]{
                  cornerRadius, cornerRadius,
                  cornerRadius, cornerRadius,
                  0, 0,
                  0, 0,
              };
            } else if (cornerType == CORNER_BOTTOM_LEFT) {

              logicLeft -= cornerRadius;
              cornerRadii = new float[]{
                  0, 0,
                  cornerRadius, cornerRadius,
                  cornerRadius, cornerRadius,
                  0, 0
              };
            } else if (cornerType == CORNER_TOP) {
              logicRight += cornerRadius;
              logicBottom += cornerRadius;
              cornerRadii = new float[]{
                  cornerRadius, cornerRadius,
                  0, 0,
                  0, 0,
                  0, 0
              };
            } else if (cornerType == CORNER_BOTTOM_RIGHT) {
              logicLeft -= cornerRadius;
              logicBottom += cornerRadius;
              cornerRadii = new float[]{
                  0, 0,
                  cornerRadius, cornerRadius,
                  0, 0,
                  0, 0
              };
            } else if (cornerType == CORNER_LEFT) {
              logicTop -= cornerRadius;
              logicRight += cornerRadius;
              cornerRadii = new float[]{
                  0, 0,
                  0, 0,
                  0, 0,
                  cornerRadius, cornerRadius
              };
            } else if (cornerType == CORNER_RIGHT) {
              logicLeft -= cornerRadius;
              logicTop -= cornerRadius;
              cornerRadii = new float[]{
                  0, 0,
                  0, 0,
                  cornerRadius, cornerRadius,
                  0, 0
              };
            }
            // Outline.setRoundRect takes a single radius for all four corners; cornerRadii, filled
            // above, is used only by drawShape for the border.
            outline.setRoundRect(logicLeft, logicTop, logicRight, logicBottom, cornerRadius);
          }
          AppMethodBeat.o(23835);
        }
      });
      // Clips the view's drawing to the outline, and invalidate redraws it with the new shape.
      setClipToOutline(true);
      invalidate();
    }
    AppMethodBeat.o(23882);
  }

  /**
   * Clipping is needed only for a circle or a positive radius; square mode alone installs no
   * outline.
   */
  private boolean needsOutline() {
    AppMethodBeat.i(23884);
    boolean needOutLine = cornerRadius > 0 || isCircleMode();
    AppMethodBeat.o(23884);
    return needOutLine;
  }

  private boolean hasBorder() {
    return borderWidth > 0;
  }

  /**
   * 设置ImageView的加载状态监听器
   */
  public YppImageView setStateListener(DrawableCallback callback) {
    stateListener = callback;
    return this;
  }

  /**
   * Drops stateListener and clears every callback on the current AnimatableDrawable, including
   * drawableCallback, so it no longer reports animation events.
   */
  public YppImageView releaseAnimation() {
    AppMethodBeat.i(23888);
    stateListener = null;
    if (getDrawable() instanceof AnimatableDrawable) {
      AnimatableDrawable drawable = (AnimatableDrawable) getDrawable();
      drawable.clearCallbacks();
    }
    AppMethodBeat.o(23888);
    return this;
  }

}
