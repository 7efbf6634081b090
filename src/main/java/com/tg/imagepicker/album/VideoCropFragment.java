/*
 * Plays back a recorded video described by a CropParam and lets the user confirm it. initViews
 * wires the controls, reads the CropParam and host callback, points the EasyVideoPlayer at the
 * file, and sizes the player area and footer. Each onResume resets the player. On the first one it
 * also stores the path and asks the media scanner to index the file. Confirming reports the path
 * and player duration to the host's VideoPickCallback, and back reports a null path. isPlayerReady
 * and pendingConfirm let a confirm tap be delivered whether it comes before or after the path is
 * loaded.
 */
package com.tg.imagepicker.album;

import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util4.ScreenUtils;
import com.google.gson.Gson;
import com.tg.imagepicker.media.easyvideo.EasyVideoPlayer;
import com.tg.imagepicker.media.easyvideo.PlayerCallback;
import res.R;
import tracker.AutoTrackerHelper;

import java.io.File;
import com.velvatra.android.luxalbum.video.capture.CropParam;

// 视频裁剪
public class VideoCropFragment extends AlbumBaseFragment implements PlayerCallback {
    private static final String ARG_CROP_PARAM = "crop_param";

    EasyVideoPlayer videoPlayer;
    RelativeLayout playerContainer;
    ImageView playButton;
    View footerView;


    private String videoPath;
    private VideoPickCallback callback;
    private Point screenSize;                 // 屏幕大小
    private Camera.Size videoSize;            // 视频大小
    private float previewScale;               // 预览界面缩放比例
    private CropParam cropParam;

    /**
     * Set by loadVideoIntoPlayer, which runs only on the first onResume; it means the path has
     * been stored, not that the player has prepared the video.
     */
    private boolean isPlayerReady = false;
    /**
     * Records a confirm tap so that loadVideoIntoPlayer can deliver it if the path was not yet
     * loaded.
     */
    private boolean pendingConfirm = false;

    public static VideoCropFragment newInstance(CropParam cropParam) {
        final Bundle args = new Bundle();
        args.putSerializable(ARG_CROP_PARAM, cropParam);
        final VideoCropFragment frag = new VideoCropFragment();
        frag.setArguments(args);
        return frag;
    }


    @Override
    protected int getLayoutId() {
        return  R.layout.fragment_video_crop;
    }

    /**
     * Must run before cropParam or callback are used. getArguments() must be the bundle built by
     * newInstance, and the cast throws unless the host activity implements VideoPickCallback.
     */
    protected void initData() {
        initScreenSize();
        cropParam = (CropParam) getArguments().getSerializable(ARG_CROP_PARAM);
        callback = (VideoPickCallback) getActivity();
    }

    @Override
    protected void initViews() {
        videoPlayer = rootView.findViewById(R.id.video_player);
        playerContainer = (RelativeLayout) rootView.findViewById(R.id.rl_player_container);
        playButton = rootView.findViewById(R.id.iv_play);
        footerView = rootView.findViewById(R.id.view_footer);

        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback == null) {
                    AutoTrackerHelper.trackViewOnClick(v);
                    return;
                }
                // Without a callback, only the click is tracked.
                callback.onResultPath(null);
                AutoTrackerHelper.trackViewOnClick(v);
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!videoPlayer.isPlaying()) {
                    videoPlayer.start();
                }
                AutoTrackerHelper.trackViewOnClick(v);
            }
        });
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback stops first. The callback fires now if the path is loaded; otherwise
                // pendingConfirm lets loadVideoIntoPlayer fire it.
                if(videoPlayer.isPlaying()) {
                    videoPlayer.stop();
                }
                pendingConfirm = true;
                if (isPlayerReady) {
                    notifyVideoSelected();
                }
                AutoTrackerHelper.trackViewOnClick(view);
            }
        });

        rootView.findViewById(R.id.rl_player_touch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Toggles playback and the play button together; onStarted and onPaused set the
                // button too, so player-driven changes stay in step.
                if (videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    videoPlayer.start();
                    playButton.setVisibility(View.GONE);
                }
                AutoTrackerHelper.trackViewOnClick(v);
            }
        });

        // Runs after the listeners are attached and before the player setup below, which reads
        // cropParam.
        initData();

        // Without a CropParam the player gets no source and both heights keep their layout values.
        if (cropParam == null) {
            return;
        }
        videoPlayer.setCallback(this);
        videoPlayer.setThemeColor(getResources().getColor(R.color.player_theme));
        videoPlayer.setPlayDrawableRes(R.drawable.ic_player_play);
        videoPlayer.setControlDrawables(R.drawable.ic_player_pause, R.drawable.ic_player_restart);
        videoPlayer.setSource(Uri.parse(cropParam.videoPath));

        int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
        int previewWidth = ScreenUtils.getScreenWidth();

        int realHeight = 0;
        // cropParam.size holds a JSON Camera.Size; when it parses to null, the player area falls
        // back to the progress-view height.
        if ((videoSize = new Gson().fromJson(cropParam.size, Camera.Size.class)) == null) {
            realHeight = getResources().getDimensionPixelSize(R.dimen.progress_view_height);
        } else {
            // Full-width height from the size's width/height ratio: a width of 1080 and a size of
            // 1280x720 give 1080 * 1280 / 720 = 1920.
            int previewHeight = (int) (previewWidth * (float)videoSize.width / videoSize.height);
            // With a 2340 px screen and an 80 px status bar, (2340 - 1920 - 80) / 2 = 170 px.
            int previewMarginTop = (ScreenUtils.getScreenHeight() - previewHeight - statusBarHeight) /  2;
            // Progress-view height over screen height, for example 120 / 2340 ≈ 0.051, so the
            // scaled preview adds about 98 px and realHeight becomes 170 + 98 = 268.
            previewScale = (float) getResources().getDimensionPixelSize(R.dimen.progress_view_height) / ScreenUtils.getScreenHeight();
            realHeight = previewMarginTop + (int)(previewScale * previewHeight);
        }
        // The footer takes what remains beside a screen-width square: 2340 - 1080 - 268 - 80 = 912
        // px in the example.
        int footerHeight = ScreenUtils.getScreenHeight() - previewWidth - realHeight - statusBarHeight;
        playerContainer.getLayoutParams().height = realHeight;
        footerView.getLayoutParams().height = footerHeight;
    }

    private void initScreenSize() {
        if (screenSize == null) {
            screenSize = new Point();
        }
        // Refills the reused Point with the display size on each call.
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
    }

    private void notifyVideoSelected() {
        if (callback != null) {
            // videoPath is set only in loadVideoIntoPlayer, and the duration is read from the
            // player at the moment of the call.
            callback.onVideoSelected(videoPath, videoPlayer.getDuration());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player is reset on every resume, but the path is loaded only on the first one.
        videoPlayer.reset();
        playButton.setVisibility(View.VISIBLE);
        if (!isPlayerReady) {
            loadVideoIntoPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }

    private void loadVideoIntoPlayer() {
        // Marked ready before anything else so that later resumes skip this method; an earlier
        // confirm tap is delivered at the end.
        isPlayerReady = true;
        videoPath = cropParam.videoPath;
        // 刷新videofile
        AppHelper.scanMediaFile(Uri.fromFile(new File(videoPath)));
        if (pendingConfirm) {
            notifyVideoSelected();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only start and pause events change the UI; the other player events are ignored.
     */
    @Override
    public void onPreparing(EasyVideoPlayer player) {

    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {

    }

    @Override
    public void onStarted(EasyVideoPlayer player) {
        playButton.setVisibility(View.GONE);
    }

    @Override
    public void onPaused(EasyVideoPlayer player) {
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBuffering(int percent) {

    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {

    }

    @Override
    public void onError(EasyVideoPlayer player, Exception exception) {

    }

    @Override
    public void onSubmit(EasyVideoPlayer player, Uri source) {

    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source) {

    }
}
