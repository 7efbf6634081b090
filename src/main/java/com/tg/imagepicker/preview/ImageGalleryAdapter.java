/*
 * Adapts a list of PicUrlModel entries into ViewPager pages, building either a video page with a
 * BXPlayerView or an image page that holds both a subsampling scale view and a PhotoView. Image
 * pages download their source through Glide into a file and check off the main thread whether it
 * is a GIF or WebP. Animated files go to PhotoView; all others go to the subsampling decoder,
 * which falls back to PhotoView on a decode error. Video players are kept by page position so
 * callers can play, pause or seek a page. Taps, long presses, page changes and load results go to
 * a single GalleryEventListener, and pending file checks are disposed when the host activity is
 * destroyed.
 */
package com.tg.imagepicker.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.PagerAdapter;

import com.app.imageloader.glide.ImageLoader;
import com.bumptech.glide.Glide;
import com.tg.imagepicker.album.zoom.PhotoView;
import com.tg.imagepicker.media.AudioFocusHelper;
import com.tg.imagepicker.media.BXPlayerView;
import com.velvatra.lux.base.BaseActivity;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.widget.subscaleview.ImageSource;
import com.velvatra.lux.widget.subscaleview.ImageViewState;
import com.velvatra.lux.widget.subscaleview.LuxSubsamplingScaleImageView;
import com.velvatra.lux.widget.subscaleview.decoder.DecoderFactory;
import com.velvatra.lux.widget.subscaleview.decoder.SkiaImageDecoder;
import com.velvatra.lux.widget.subscaleview.decoder.SkiaImageRegionDecoder;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import app.lux.LuxConfig;

import app.util4.CollectionUtils;

import imageformat.WebpDetector;

import res.R;

import app.log.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 图片画廊适配器类
 */
public class ImageGalleryAdapter extends PagerAdapter implements LifecycleObserver {
    /**
     * Log tag from the simple class name, used by emitAnimatedFlag.
     */
    private static final String TAG = ImageGalleryAdapter.class.getSimpleName();
    /**
     * Pages shown by the pager; replaced by setData, and a null list is treated by getCount as
     * zero pages.
     */
    private ArrayList<PicUrlModel> picUrls;
    private final BaseActivity activity;
    /**
     * Receiver of all gallery events; null until setListener, and every dispatch checks it, so
     * events raised before that are dropped.
     */
    private GalleryEventListener listener;
    /**
     * Holds the animated-file checks so onDestroy can cancel them and their callbacks stop
     * touching page views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final DragViewPager viewPager;
    /**
     * Players keyed by page position, filled in instantiateItem; destroyItem only removes the
     * view, so an entry stays until the same position is instantiated again and overwrites it.
     */
    public final LinkedHashMap<Integer, BXPlayerView> videoPlayers;
    private View primaryView;
    /**
     * Page to autoplay: starts as the constructor's value (0 for the three-argument constructor)
     * and is then overwritten by setPrimaryItem with the pager's current page.
     */
    private int position;

    /**
     * 构造函数
     *
     * @param activity 宿主activity
     * @param picUrls  图片源
     */
    public ImageGalleryAdapter(BaseActivity activity, ArrayList<PicUrlModel> picUrls, DragViewPager viewPager) {
        this.picUrls = picUrls;
        this.viewPager = viewPager;
        videoPlayers = new LinkedHashMap<>();
        this.activity = activity;
        initPageChangeListener();
        // Registering with the activity lifecycle is what makes onDestroy run and dispose the
        // pending checks.
        activity.getLifecycle().addObserver(this);
    }

    /**
     * 构造函数
     *
     * @param activity 宿主activity
     * @param picUrls  图片源
     * @param position 当前显示的位置
     */
    public ImageGalleryAdapter(BaseActivity activity, ArrayList<PicUrlModel> picUrls, DragViewPager viewPager, int position) {
        // Same setup as the other constructor, plus the starting page that instantiateItem
        // compares against to start the first video.
        this.picUrls = picUrls;
        this.viewPager = viewPager;
        videoPlayers = new LinkedHashMap<>();
        this.position = position;
        this.activity = activity;
        initPageChangeListener();
        activity.getLifecycle().addObserver(this);
    }

    /**
     * 初始化页面改变监听事件
     */
    private void initPageChangeListener() {
        // Without a pager no page-change events are forwarded; the listener field is read at event
        // time, so setListener may come after construction.
        if (viewPager == null) {
            return;
        }
        viewPager.setChangeListener(new DragViewPager.PageChangeListener() {
            @Override
            public void onPageSelected(int i) {

                if (listener != null) {
                    listener.onPageChanged(i);
                }
            }

        });
    }

    /**
     * 是否有效的数组位置
     *
     * @param list     数组列表
     * @param position 指定位置
     * @return 指定位置在数组列表中是否有效
     */
    private boolean isValidPosition(final List list, int position) {
        // Null or empty lists give false, so an empty gallery never reads an element.
        if (CollectionUtils.isCollectionEmpty(list)) {
            return false;
        }

        return position >= 0 && position < list.size();
    }

    /**
     * 在指定位置处实例化ViewPager页面项
     *
     * @param container 图片项的容器
     * @param position  初始化项在ViewPager容器中的位置
     * @return 初始化中的项对象
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView;
        // An invalid position or a non-video entry falls to the image layout, where bindImagePage
        // returns early on an empty list.
        if (isValidPosition(picUrls, position) && picUrls.get(position).isVideo()) {
            itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.imagepickers_item_gallery_video, container, false);
            BXPlayerView player = itemView.findViewById(R.id.video);
            // Autoplay is tried only when no player is registered yet and this is the starting
            // page. playFirstVideo plays the player under key 0, so playback starts only when that
            // page is position 0; audio focus is requested in this branch either way.
            if (videoPlayers.size() == 0 && position == this.position) {
                videoPlayers.put(position, player);
                playFirstVideo();
                AudioFocusHelper.requestFocus();
            } else {
                videoPlayers.put(position, player);
            }
            // Video pages fill the container, while image pages use wrap_content.
            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.imagepickers_item_gallery,
                    container, false);
            bindImagePage(itemView, position);
            container.addView(itemView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The view itself is the page key, which isViewFromObject relies on.
        return itemView;
    }

    /**
     * 播放列表中第一个视频
     */
    public void playFirstVideo() {
        // Reads the first entry's URL, autoplay flag and start offset; autoPlay is unboxed, so it
        // must be non-null for a video at index 0.
        if (picUrls != null && picUrls.size() > 0) {
            String videoUrl = picUrls.get(0).videoUrl;
            Boolean autoPlay = picUrls.get(0).autoPlay;
            int startTime = picUrls.get(0).startTime;
            if (videoPlayers != null) {
                if (videoPlayers.get(0) == null) {
                    return;
                }
                // Pause and reset come before playAt so any current playback stops before the new
                // source is given.
                videoPlayers.get(0).pausePlayback();
                videoPlayers.get(0).reset();
                Log.i("nell-autoPlay", "autoPlay:" + autoPlay + ",startTime:" + startTime);
                videoPlayers.get(0).playAt(videoUrl, autoPlay.booleanValue(),startTime);
            }

        }

    }

    /**
     * 播放指定位置的视频
     *
     * @param position 视频在列表中的位置
     */
    public void playVideo(int position) {
        // Only the upper bound is checked; a position with no registered player returns silently.
        // Unlike playFirstVideo, this calls playUrl with no autoplay flag or start time.
        if (picUrls != null && picUrls.size() > position) {
            String videoUrl = picUrls.get(position).videoUrl;
            if (videoPlayers != null) {
                if (videoPlayers.get(position) == null) {
                    return;
                }
                videoPlayers.get(position).pausePlayback();
                videoPlayers.get(position).reset();
                videoPlayers.get(position).playUrl(videoUrl);
            }
        }
    }

    public void pauseVideo(int position) {
        // Does nothing when no player is registered for the position or it is not playing.
        if (videoPlayers != null && videoPlayers.get(position) != null && videoPlayers.get(position).isPlaying()) {
            videoPlayers.get(position).pausePlayback();
        }
    }

    public void seekVideoToStart(int position) {
        // Seeks to zero only for a registered player that is currently playing; a paused player
        // keeps its position.
        if (videoPlayers.get(position) == null || !videoPlayers.get(position).isPlaying()) {
            return;
        }
        if (videoPlayers.get(position) == null) {
            return;
        }
        videoPlayers.get(position).seekTo(0);
    }

    /**
     * 绑定页面
     *
     * @param itemView 要绑定的页面视图
     * @param position 要绑定的数组列表中的位置
     */
    private void bindImagePage(View itemView, final int position) {
        final PhotoView photoView = itemView.findViewById(R.id.iv_photo);
        final LuxSubsamplingScaleImageView scaleImageView = itemView.findViewById(R.id.iv_long_photo);
        final ProgressBar pb_loading = itemView.findViewById(R.id.pb_loading);
        // The host activity is taken from the view's context, so the page must be inflated with an
        // activity context for this cast to hold.
        final Activity hostActivity = (Activity) photoView.getContext();
        // Resumes a postponed enter transition before any data check, so it still runs when the
        // page has nothing to show.
        androidx.core.app.ActivityCompat.startPostponedEnterTransition(hostActivity);
        // Empty data or a negative index leaves the page blank with its spinner still visible.
        if (CollectionUtils.isCollectionEmpty(picUrls) || position < 0) {
            return;
        }
        if (picUrls.get(position) == null) {
            return;
        }
        // At the BEST memory level both decoders produce ARGB_8888 bitmaps; at other levels the
        // view keeps its own decoders.
        if (ImageMemoryUtil.getLevel() == ImageMemoryUtil.LEVEL.BEST) {
            scaleImageView.setBitmapDecoderFactory(new DecoderFactory<>(
                    SkiaImageDecoder.class, Bitmap.Config.ARGB_8888));
            scaleImageView.setRegionDecoderFactory(new DecoderFactory<>(
                    SkiaImageRegionDecoder.class, Bitmap.Config.ARGB_8888));
        }
        // Both branches start on the scale view with PhotoView hidden; loadPhotoFromFile swaps
        // them later for animated files or decode errors. Long images get a max scale of 20 and a
        // double-tap scale of 10, and loadLongImage fits them to screen width.
        if (picUrls.get(position).isLongImage) {
            // 长图 走decoder
            photoView.setVisibility(View.GONE);
            scaleImageView.setVisibility(View.VISIBLE);
            scaleImageView.setMaxScale(20.0f);
            scaleImageView.setDoubleTapZoomScale(10.0f);
            scaleImageView.setDoubleTapZoomStyle(2);
            loadLongImage(scaleImageView, photoView, position, pb_loading);
        } else {
            // 普普通通的图
            photoView.setVisibility(View.GONE);
            scaleImageView.setVisibility(View.VISIBLE);
            // Normal images set a minimum DPI of 50 and keep the view's default zoom limits.
            scaleImageView.setMinimumDpi(50);
            scaleImageView.setDoubleTapZoomStyle(2);
            loadBigImage(scaleImageView, photoView, position, pb_loading);
        }

        // A photo tap and a scale-view click both map to onMediaTap; only the view tap passes its
        // coordinates on.
        photoView.setOnPhotoTapListener((view, x, y) -> this.dispatchPhotoTap(view, x, y));

        photoView.setOnViewTapListener((view, x, y) -> this.dispatchViewTap(view, x, y));

        scaleImageView.setOnClickListener(v -> this.dispatchImageClick(v));

    }

    /**
     * 分派点击类型事件照片点击事件
     *
     * @param view 点击图片视图
     * @param x    照片点击x坐标
     * @param y    照片点击y坐标
     */
    private void dispatchPhotoTap(View view, float x, float y) {
        if (listener != null) {
            listener.onMediaTap();
        }
    }

    /**
     * 分派点击类型事件查看点击事件
     *
     * @param view 点击视图
     * @param x    照片点击x坐标
     * @param y    照片点击y坐标
     */
    private void dispatchViewTap(View view, float x, float y) {
        if (listener != null) {
            listener.onViewTap(view, x, y);
        }
    }

    /**
     * 分派图像点击事件
     *
     * @param v 点击的视图
     */
    private void dispatchImageClick(View v) {
        if (listener != null) {
            listener.onMediaTap();
        }
    }

    /**
     * Shows PhotoView in place of the scale view and loads the file through ImageLoader; success
     * is reported right after the load request, not when the image is drawn.
     */
    private void loadPhotoFromFile(final LuxSubsamplingScaleImageView scaleImageView,
                                   final PhotoView photoView,
                                   final int position,
                                   final ProgressBar pb_loading,
                                   final File file) {
        scaleImageView.setVisibility(View.GONE);
        photoView.setVisibility(View.VISIBLE);
        ImageLoader.with(photoView.getContext()).load(file).into(photoView);
        onPhotoLoaded(photoView, position, pb_loading);
    }

    private void setupImageEventListener(final LuxSubsamplingScaleImageView scaleImageView,
                                         final PhotoView photoView,
                                         final int position,
                                         final ProgressBar pb_loading,
                                         final File file) {
        // Installed after setImage; only an image decode error acts, switching the page to
        // PhotoView with the same file unless the activity is gone or finishing. Preview and tile
        // errors are only logged.
        scaleImageView.setOnImageEventListener(new LuxSubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onImageLoaded() {

            }

            @Override
            public void onPreviewLoaded() {

            }

            @Override
            public void onPreviewLoadError(Exception e) {
                Logger.e("onPreviewLoadError: " + e.getMessage());
            }

            @Override
            public void onImageLoadError(Exception e) {
                Logger.e("onImageLoadError: " + e.getMessage());
                // 加载图片失败
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                loadPhotoFromFile(scaleImageView, photoView, position, pb_loading, file);
            }

            @Override
            public void onTileLoadError(Exception e) {
                Logger.e("onTileLoadError: " + e.getMessage());
            }
        });
    }

    private void checkAnimatedImage(File file, final ResultCallback callback) {
        // The check runs on the io scheduler and the callback on the main thread, where it changes
        // views; stream errors go to notifyError, which reports not animated.
        disposables.add(Observable.<Boolean>create(emitter -> emitAnimatedFlag(file, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((isAnimatedFile) -> notifyResult(callback, isAnimatedFile),
                        (throwable) -> notifyError(callback, throwable)));
    }

    /**
     * Reads only the header (inJustDecodeBounds) to get the MIME type, then ORs in the WebP check,
     * so any WebP file counts as animated. A GIF gives true from the MIME test, a PNG gives false
     * from both tests, and a null or missing file gives false without reading anything.
     */
    private static void emitAnimatedFlag(File file, ObservableEmitter<Boolean> emitter) throws Exception {
        boolean isAnimatedFile = false;
        if (file != null && file.exists()) {
            String path = file.getPath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path,options);
            String mimeType = options.outMimeType;
            Log.e(TAG, "mimetype is: " + mimeType);
            isAnimatedFile = TextUtils.equals("image/gif", mimeType);
            boolean isAWebP = WebpDetector.isWebp(path);
            Log.e(TAG, "isAWebP is: " + isAWebP);
            isAnimatedFile |= isAWebP;
        }
        emitter.onNext(isAnimatedFile);
        emitter.onComplete();
    }

    private static void notifyResult(ResultCallback callback, Boolean isAnimatedFile) throws Exception {
        // With a null callback the result is dropped.
        if(callback != null) {
            callback.onResult(isAnimatedFile);
        }
    }

    /**
     * Receives the animated-file result on the main thread; a failed check arrives as false.
     */
    public interface ResultCallback{
        void onResult(boolean isAnimatedFile);
    }

    private static void notifyError(ResultCallback callback, Throwable throwable) throws Exception {
        // A failed check is reported as not animated, so the file goes to the subsampling view.
        if(callback != null) {
            callback.onResult(false);
        }
    }

    private void loadBigImage(final LuxSubsamplingScaleImageView scaleImageView,
                              final PhotoView photoView,
                              final int position,
                              final ProgressBar pb_loading) {
        final Context context = scaleImageView.getContext();
        // Glide downloads the source to a file; the raw SimpleTarget is why the resource is cast
        // to File before the animated check picks a view in onFileChecked.
        Glide.with(context)
            .download(picUrls.get(position).picUrl)
            .into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    loadFile((File) resource, transition);
                }

                public void loadFile(final File file, Transition<? super File> transition) {
                    // The catch covers only exceptions thrown while building or subscribing the
                    // check; errors inside the stream go to notifyError instead.
                    try {
                        checkAnimatedImage(file, (isAnimatedImage -> {
                            onFileChecked(scaleImageView, photoView, position, pb_loading, file, isAnimatedImage);
                        }));

                    } catch (Exception e) {
                        ImageGalleryAdapter.this.onLoadFailed(position, pb_loading);
                        Logger.e("BigImage:load image,An error occurred: " + e.getMessage());
                    }
                }

                private void onFileChecked(LuxSubsamplingScaleImageView scaleImageView,
                                           PhotoView photoView,
                                           int position,
                                           ProgressBar pb_loading,
                                           File file,
                                           boolean isAnimatedImage) {
                    if (isAnimatedImage) {
                        loadPhotoFromFile(scaleImageView, photoView, position, pb_loading, file);
                    } else {
                        scaleImageView.setImage(ImageSource.uri(Uri.fromFile(file)));
                        setupImageEventListener(scaleImageView, photoView, position, pb_loading, file);
                    }
                    // Runs after both branches, so the spinner hides and success is reported once
                    // the source is handed to a view, before decoding finishes; with a listener
                    // set, it also wires long press on the scale view.
                    onLongImageLoaded(scaleImageView, position, pb_loading);
                }

                @Override
                public void onLoadFailed(final Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // A failed Glide download hides the spinner and reports failure for this page.
                    ImageGalleryAdapter.this.onLoadFailed(position, pb_loading);
                }
            });
    }

    private void loadLongImage(final LuxSubsamplingScaleImageView scaleImageView,
                               final PhotoView photoView,
                               final int position,
                               final ProgressBar pb_loading) {
        Context context = scaleImageView.getContext();
        // Same download and animated check as loadBigImage, but a still image opens at a scale
        // that fits its width to the screen.
        Glide.with(context)
            .download(picUrls.get(position).picUrl)
            .into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    loadFile((File) resource, transition);
                }

                public void loadFile(final File file, Transition<? super File> transition) {
                    try {
                        checkAnimatedImage(file, (isAnimatedImage -> {
                         onFileChecked(scaleImageView, photoView, position, pb_loading, file, isAnimatedImage);
                        }));
                    } catch (Exception e) {
                        ImageGalleryAdapter.this.onLoadFailed(position, pb_loading);
                        Logger.e("BigImage:load bigImage,An error occurred: " + e.getMessage());
                    }
                }

                private void onFileChecked(LuxSubsamplingScaleImageView scaleImageView,
                                           PhotoView photoView,
                                           int position,
                                           ProgressBar pb_loading,
                                           File file,
                                           boolean isAnimatedImage) {
                    if (isAnimatedImage) {
                        loadPhotoFromFile(scaleImageView, photoView, position, pb_loading, file);
                    } else {
                        ImageSource imageSource = ImageSource.uri(Uri.fromFile(file));
                        // The width comes from a full decode of the file.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        int width = bitmap.getWidth();
                        // Initial scale is screen width over image width; a 540-pixel-wide image
                        // on a 1080-pixel screen gives 2.0, passed to the view state with point
                        // (0, 0).
                        float ratioToScaleWidth = DensityUtils2.screenWidth(LuxConfig.getApplication()) * 1.0f / width;
                        scaleImageView.setMinimumScaleType(4);
                        scaleImageView.setImage(imageSource, new ImageViewState(ratioToScaleWidth, new PointF(0, 0), 0));
                        setupImageEventListener(scaleImageView, photoView, position, pb_loading, file);
                    }
                    onLongImageLoaded(scaleImageView, position, pb_loading);
                }

                @Override
                public void onLoadFailed(final Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    ImageGalleryAdapter.this.onLoadFailed(position, pb_loading);
                }
            });
    }

    private void onLoadFailed(int position, ProgressBar pb_loading) {
        // Only the spinner and listener are updated; the page keeps whichever view was visible,
        // with no image in it.
        pb_loading.setVisibility(View.GONE);
        if (listener != null) {
            listener.onLoadingChanged(false, position);
        }
    }

    private void onPhotoLoaded(PhotoView photoView, int position, ProgressBar pb_loading) {
        pb_loading.setVisibility(View.GONE);
        // Long press is wired only if a listener exists now; setting one later does not add the
        // handler to pages already loaded.
        if (listener != null) {
            photoView.setOnLongClickListener(this::onPhotoLongClick);
            listener.onLoadingChanged(true, position);
        }
    }

    private boolean onPhotoLongClick(View view) {
        if (listener != null) {
            listener.onLongPress();
        }
        // Returning false leaves the long click unconsumed.
        return false;
    }

    private void onLongImageLoaded(LuxSubsamplingScaleImageView scaleImageView, int position,
                                   ProgressBar pb_loading) {
        // Mirrors onPhotoLoaded for the scale view, including the listener check before wiring
        // long press.
        pb_loading.setVisibility(View.GONE);
        if (listener != null) {
            scaleImageView.setOnLongClickListener(this::onImageLongClick);
            listener.onLoadingChanged(true, position);
        }
    }

    private boolean onImageLongClick(View view) {
        if (listener != null) {
            listener.onLongPress();
        }
        return false;
    }

    /**
     * 设置数据并更新数据集
     *
     * @param picUrls 修改后的数据集
     */
    public void setData(ArrayList<PicUrlModel> picUrls) {
        // Null is ignored and the old list stays. getItemPosition is not overridden, so
        // PagerAdapter keeps existing pages and only the page count is refreshed.
        if (picUrls == null) {
            return;
        }

        this.picUrls = picUrls;
        notifyDataSetChanged();
    }

    /**
     * 判断标签与匹配图像视图
     *
     * @param url    匹配的url
     * @param parent 图像视图
     * @return 标签是否匹配
     */
    private boolean isTagMatch(String url, final ImageView parent) {
        // The url must be non-null; it is compared with the tag stored under ip_image_url.
        return url.equals(parent.getTag(R.id.ip_image_url));
    }

    /**
     * 页面数
     *
     * @return 数据集列表的大小
     */
    @Override
    public int getCount() {
        // Null and empty lists both yield zero pages.
        return picUrls != null && !picUrls.isEmpty() ? picUrls.size() : 0;
    }

    /**
     * 是否视图来自对象
     *
     * @param view   视图
     * @param object 对象
     * @return 视图是否来自对象
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 设置主要项目
     *
     * @param container 项容器
     * @param position  主项的位置
     * @param object    主项目对象
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the page the pager treats as current, which also becomes the autoplay position
        // for later instantiateItem calls, and hands its view to the pager.
        primaryView = (View) object;
        this.position = position;
        viewPager.setCurrentShowView(primaryView);
        super.setPrimaryItem(container, position, object);
    }

    public View getPrimaryView() {
        return primaryView;
    }

    /**
     * 销毁项目
     *
     * @param container 项容器
     * @param position  项的位置
     * @param object    对象
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; videoPlayers keeps the entry for this position.
        container.removeView((View) object);
    }

    /**
     * 设置事件监听器来处理所有用户交互与图像
     *
     * @param listener 图像事件监听器
     */
    public void setListener(GalleryEventListener listener) {
        // Replaces any previous listener; null turns all dispatch off.
        this.listener = listener;
    }

    /**
     * 清除所有的Disposable
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // Cancels pending checks; CompositeDisposable disposes anything added after this at once,
        // so late downloads never reach onFileChecked.
        disposables.dispose();
    }

    /**
     * 画廊事件监听器来处理所有用户交互和图像
     */
    public interface GalleryEventListener {
        /**
         * 查看点击事件
         *
         * @param view 视图
         * @param x    照片点击x坐标
         * @param y    照片点击y坐标
         */
        void onViewTap(View view, float x, float y);

        /**
         * 加载页面改变的监听
         *
         * @param successLoaded 加载是否成功
         * @param position      ViewPager位置
         */
        void onLoadingChanged(boolean successLoaded, int position);

        /**
         * 页面改变的监听
         *
         * @param position ViewPager位置
         */
        void onPageChanged(int position);

        /**
         * 点击事件,视图
         */
        void onMediaTap();


        /**
         * 长按事件监听
         */
        void onLongPress();
    }
}
