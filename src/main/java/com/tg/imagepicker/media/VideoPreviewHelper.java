/*
 * Drives one muted, looping video preview inside whichever page view was last bound, shared
 * app-wide through a single lazily created instance. bindViews first tears down any earlier page,
 * then finds or inflates the texture view along with its preview, placeholder and progress views.
 * loadVideo looks up a proxy URL asynchronously and hands it to startPlayback, which rebuilds the
 * player and starts it once prepared. reset is the common teardown: it cancels a pending URL
 * lookup, reports the playing position to registered listeners, releases the player and restores
 * the thumbnail state. loadVideo does nothing until bindViews has found a texture view.
 */
package com.tg.imagepicker.media;

import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;

import hx.ResourceIds;
import il.PlaybackListener;
import rx.SimpleSubscriber;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.Set;

/**
 * 定制的视频预览帮助类
 */
public class VideoPreviewHelper {

    private VideoTextureView videoView;

    private ImageView previewImage;

    private ImageView placeholderImage;

    private ProgressBar progressBar;

    private String videoUrl;

    private boolean enabled = false;

    /**
     * A HashSet keeps one entry per listener, so adding the same listener twice still notifies it
     * once, and notification order is unspecified.
     */
    private Set<PlaybackListener> listeners = new HashSet<>();

    /**
     * The holder class delays building the instance until getInstance first runs, and class
     * initialization guarantees it is created once.
     */
    private static class InstanceHolder {
        private static final VideoPreviewHelper instance = new VideoPreviewHelper();
    }

    public static VideoPreviewHelper getInstance() {
        return InstanceHolder.instance;
    }

    private VideoPreviewHelper() {
        // The enabled flag is seeded once from MediaUtils when the instance is created, and
        // afterwards changes only through setEnabled.
        setEnabled(MediaUtils.isVideoAutoPlay());
    }

    public void addListener(PlaybackListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    public void notifyPosition(String url, long position) {
        for (PlaybackListener listener : listeners) {
            listener.onPositionChanged(url, position);
        }
    }

    /**
     * 绑定一页中需要使用的视图
     */
    public void bindViews(View view) {
        // Resetting first stops the previous page's player, reports its position and restores its
        // views; a null view leaves the helper fully cleared.
        reset();
        if (null == view){
            return;
        }

        videoView = (VideoTextureView) view.findViewById(ResourceIds.Id.videoTextureView);
        if (null == videoView) {
            // When the texture view is not yet in the hierarchy it is inflated from the stub; if
            // neither exists the method returns with videoView null, so loadVideo does nothing.
            ViewStub stub = (ViewStub) view.findViewById(ResourceIds.Id.videoStub);
            if (null == stub) {
                return;
            }
            videoView = (VideoTextureView) stub.inflate().findViewById(ResourceIds.Id.videoTextureView);
        }

        previewImage = (ImageView) view.findViewById(ResourceIds.Id.previewImage);
        placeholderImage = (ImageView) view.findViewById(ResourceIds.Id.placeholderImage);
        progressBar = (ProgressBar) view.findViewById(ResourceIds.Id.progressBar);

        // The bound view may still hold an earlier player, so it is stopped and released, letting
        // the next load begin from an idle state.
        if (videoView.isPlaying()) {
            videoView.stop(false);
        }
        videoView.release();
    }

    /**
     * 播放视频
     *
     * @param videoUrl 视频的URL
     */
    public void loadVideo(String videoUrl, final String originalUrl, final boolean cropToFill) {
        if (null == videoView) {
            return;
        }

        setViewVisible(previewImage, false);
        setViewVisible(videoView, true);
        setViewVisible(progressBar, true);

        // The subscription is kept so that reset can dispose it, dropping a URL that arrives after
        // the page was unbound.
        loadSubscription = AudioCacheManager.getProxyUrl(videoUrl).subscribe(new SimpleSubscriber() {
            @Override
            public void onNext(Object o) {
                String proxyUrl = (String) o;
                onUrlReady(proxyUrl);
            }

            public void onUrlReady(String proxyUrl) {
                startPlayback(proxyUrl, originalUrl, cropToFill);
            }
        });
    }

    private void startPlayback(String proxyUrl, final String originalUrl, final boolean cropToFill) {
        if (null == videoView){
            return;
        }

        // The original URL, not the proxy, is what notifyPosition later reports to listeners.
        videoUrl = originalUrl;
        videoView.requestFocus();

        // release MediaPlayer
        videoView.release();

        // Releasing and then initializing with fresh options gives each load its own player.
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.isUseNewPrivateMediaPlayerCore = true;
        videoView.initialize(options);
        if (cropToFill) {
            videoView.setVideoScalingMode(1);
        } else {
            videoView.setVideoScalingMode(2);
        }

        videoView.setLooping(true);
        videoView.setKeepScreenOn(true);
        videoView.setDataSource(proxyUrl, 3);
        videoView.setListener(new VideoViewListener() {
            @Override
            public void onPrepared() {
                // videoView may have been cleared by reset before preparation finishes; playback
                // starts muted.
                if (null != videoView){
                    videoView.setVolume(0F);
                    videoView.start();
                }
            }

            @Override
            public void onBufferingUpdate(int i) {

            }

            @Override
            public void onVideoSizeChanged(int i, int i1) {

            }

            @Override
            public void OnSeekComplete() {

            }

            @Override
            public void onCompletion() {

            }

            @Override
            public void onError(int i, int i1) {
                // On error the spinner gives way to the placeholder and the player is freed, but
                // the view reference stays bound until reset.
                setViewVisible(progressBar, false);
                setViewVisible(placeholderImage, true);
                if (null != videoView) {
                    videoView.stop(false);
                    videoView.release();
                }
            }

            @Override
            public void onInfo(int what, int extra) {
                if (what == 403 && null != placeholderImage){
                    // Posting through the placeholder view runs the visibility change on that
                    // view's UI thread; the fields are read again then, and setViewVisible ignores
                    // them if reset has already cleared them.
                    placeholderImage.post(new Runnable() {
                        @Override
                        public void run() {
                            setViewVisible(progressBar, false);
                            setViewVisible(placeholderImage, false);
                        }
                    });
                }
            }
        });
        videoView.prepareAsync();
    }

    private void setViewVisible(View targetView, boolean visible) {
        if (null != targetView) {
            // Hidden views use GONE, so they also stop taking space in the layout.
            targetView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 释放资源：mediaPlayer、加载订阅及视图引用。
     * 还原所有视图设置：显示缩略图，隐藏进度条。
     */
    public void reset() {
        if (null != loadSubscription && !loadSubscription.isDisposed()) {
            loadSubscription.dispose();
        }

        if (null != videoView) {
            if (videoView.isPlaying()) {
                // The position is read before stop and is only reported while the video is
                // playing.
                notifyPosition(videoUrl, videoView.getCurrentPosition());
                videoView.stop(false);
            }
            videoView.release();
            videoView = null;
        }

        // The thumbnail and placeholder are shown again, the spinner is hidden, and each reference
        // is dropped so the old page's views are not retained.
        if (null != previewImage) {
            setViewVisible(previewImage, true);
            previewImage = null;
        }

        if (null != placeholderImage) {
            setViewVisible(placeholderImage, true);
            placeholderImage = null;
        }

        if (null != progressBar) {
            setViewVisible(progressBar, false);
            progressBar = null;
        }
    }

    private Disposable loadSubscription;

    /**
     * 是否开启了视频预览
     *
     * @return true开启，false未开启
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 开启或者关闭视频预览
     *
     * @param enabled true开启，false关闭
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isProgressShowing(){
        // isShown also requires every ancestor to be visible and the view to be attached.
        return progressBar != null && progressBar.isShown();
    }
}
