/*
 * Plays back a recorded video passed in as a CropParam and lets the user confirm it. initViews
 * reads the CropParam and host callback, gives the player the video URI and icons, and sizes the
 * top toolbar and bottom spacer from the video size decoded from JSON. onResume resets the player
 * and, the first time only, runs prepareVideo, which stores videoPath, asks MediaUtils to scan the
 * file and sets prepared. The result reaches the callback once both useVideoRequested and prepared
 * are set, sent by clickUseVideo or prepareVideo, whichever happens last. The player callbacks
 * only show or hide the play overlay.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.google.gson.Gson;

import java.io.File;

import resource.AlbumResIds.AlbumColors;
import resource.AlbumResIds.AlbumDimens;
import resource.AlbumResIds.AlbumDrawables;
import resource.AlbumResIds.AlbumLayouts;
import app.util4.ScreenUtils;

public class VideoPlayerFragment extends BaseCaptureFragment
        implements VideoPlayerCallback {

    private static final String CROP_PARAM_ARG = "crop_param";

    private CropParam cropParam;

    /**
     * callback
     */
    private CropCallback callback;

    /**
     * Toolbar height as a fraction of screen height. It is set only when a video size was decoded.
     */
    private float ratio;

    /**
     * prevent multi time prepared
     */
    private boolean prepared = false;

    /**
     * whether you have clicked the button to use video
     */
    private boolean useVideoRequested = false;

    private String videoPath;

    /**
     * videoHeight is screen width times width/height, so width is taken as the long side. A
     * 1280x720 size on a 1080-wide screen gives 1920.
     */
    private Camera.Size videoSize;

    private Point screenSize;

    @BindView(3301) LuxAlbumEasyVideoPlayer easyVideoPlayer;
    @BindView(3386) ImageView ivPlay;
    @BindView(3560) RelativeLayout rlToolbar;
    @BindView(3729) View viewBottom;

    /**
     * putSerializable requires CropParam to be Serializable, and loadArguments reads it back under
     * the same key.
     */
    public static VideoPlayerFragment newInstance(CropParam cropParam) {
        AppMethodBeat.i(13957);
        Bundle args = new Bundle();
        args.putSerializable(CROP_PARAM_ARG, cropParam);
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        fragment.setArguments(args);
        AppMethodBeat.o(13957);
        return fragment;
    }

    @Override protected int getLayoutId() {
        return AlbumLayouts.fragment_video_player;
    }

    /**
     * Requires arguments and a host activity that implements CropCallback; the unchecked cast
     * throws otherwise.
     */
    protected void loadArguments() {
        AppMethodBeat.i(13959);
        initWindowSize();
        cropParam = (CropParam) getArguments().getSerializable(CROP_PARAM_ARG);
        callback = (CropCallback) getActivity();
        AppMethodBeat.o(13959);
    }

    /**
     * Without a CropParam the method returns before configuring the player or sizing the layout.
     */
    @Override protected void initViews() {
        AppMethodBeat.i(13962);
        loadArguments();
        if (cropParam == null) {
            AppMethodBeat.o(13962);
            return;
        }
        easyVideoPlayer.setCallback(this);
        easyVideoPlayer.setThemeColor(getResources().getColor(AlbumColors.album_theme_color));
        easyVideoPlayer.setPlayDrawableRes(AlbumDrawables.ic_video_play);
        easyVideoPlayer.setControlDrawables(
                AlbumDrawables.ic_video_pause, AlbumDrawables.ic_video_restart);
        easyVideoPlayer.setSource(Uri.parse(cropParam.videoPath));

        int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
        int toolbarTop;
        videoSize = new Gson().fromJson(cropParam.size, Camera.Size.class);
        if (videoSize == null) {
            toolbarTop = getResources().getDimensionPixelSize(AlbumDimens.toolbar_height);
        } else {
            // Example with a 1080x1920 screen, status bar 72, toolbar 144 and a 1280x720 video:
            // videoHeight is 1920, top is (1920-1920-72)/2 = -36, and toolbarTop is about -36 +
            // 144 = 108. The bottom spacer then gets 1920-1080-108-72 = 660.
            int videoHeight = (int) (ScreenUtils.getScreenWidth() * ((float) videoSize.width
                    / videoSize.height));
            int top = (ScreenUtils.getScreenHeight() - videoHeight - statusBarHeight) / 2;
            int height = getResources().getDimensionPixelSize(AlbumDimens.toolbar_height);
            ratio = (float) height / ScreenUtils.getScreenHeight();
            toolbarTop = top + (int) (ratio * videoHeight);
        }
        int bottomHeight = ScreenUtils.getScreenHeight()
                - ScreenUtils.getScreenWidth()
                - toolbarTop - statusBarHeight;
        rlToolbar.getLayoutParams().height = toolbarTop;
        viewBottom.getLayoutParams().height = bottomHeight;
        AppMethodBeat.o(13962);
    }

    /**
     * The Point is reused across calls and refilled with the current display size.
     */
    private void initWindowSize() {
        AppMethodBeat.i(13964);
        if (screenSize == null) {
            screenSize = new Point();
        }
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        AppMethodBeat.o(13964);
    }

    @OnClick(3381) public void back() {
        AppMethodBeat.i(13966);
        if (callback == null) {
            AppMethodBeat.o(13966);
            return;
        }
        callback.onPathSelected(null);
        AppMethodBeat.o(13966);
    }

    @OnClick(3386) public void play() {
        AppMethodBeat.i(13967);
        if (!easyVideoPlayer.isPlaying()) {
            easyVideoPlayer.start();
        }
        AppMethodBeat.o(13967);
    }

    /**
     * Playback stops before the result is handed on. If prepareVideo has not run yet, the flag
     * makes prepareVideo deliver the result instead.
     */
    @OnClick(3696) public void clickUseVideo() {
        AppMethodBeat.i(13968);
        if (easyVideoPlayer.isPlaying()) {
            easyVideoPlayer.stop();
        }
        useVideoRequested = true;
        if (prepared) {
            sendResult();
        }
        AppMethodBeat.o(13968);
    }

    /**
     * Uses the videoPath stored by prepareVideo and the player's reported duration.
     */
    private void sendResult() {
        AppMethodBeat.i(13970);
        if (callback != null) {
            callback.onCropProgress(videoPath, easyVideoPlayer.getDuration());
        }
        AppMethodBeat.o(13970);
    }

    @OnClick(3561) public void controlVideo() {
        AppMethodBeat.i(13971);
        if (easyVideoPlayer.isPlaying()) {
            easyVideoPlayer.pause();
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            easyVideoPlayer.start();
            ivPlay.setVisibility(View.GONE);
        }
        AppMethodBeat.o(13971);
    }

    /**
     * The player is reset on every resume so playback starts over with the overlay shown. prepared
     * keeps prepareVideo to the first resume only.
     */
    @Override public void onResume() {
        AppMethodBeat.i(13972);
        super.onResume();
        easyVideoPlayer.reset();
        ivPlay.setVisibility(View.VISIBLE);
        if (!prepared) {
            prepareVideo();
        }
        AppMethodBeat.o(13972);
    }

    @Override public void onPause() {
        AppMethodBeat.i(13974);
        super.onPause();
        if (easyVideoPlayer.isPlaying()) {
            easyVideoPlayer.pause();
        }
        AppMethodBeat.o(13974);
    }

    @Override public void onDestroyView() {
        AppMethodBeat.i(13978);
        super.onDestroyView();
        AppMethodBeat.o(13978);
    }

    /**
     * prepared becomes true here regardless of the player's own preparation, and cropParam must
     * already be loaded.
     */
    private void prepareVideo() {
        AppMethodBeat.i(13976);
        prepared = true;
        videoPath = cropParam.videoPath;
        MediaUtils.scanMediaFile(Uri.fromFile(new File(videoPath)));
        if (useVideoRequested) {
            sendResult();
        }
        AppMethodBeat.o(13976);
    }

    @Override public void onPrepared(LuxAlbumEasyVideoPlayer player) {
        AppMethodBeat.i(13980);
        ivPlay.setVisibility(View.GONE);
        AppMethodBeat.o(13980);
    }

    /**
     * The remaining callbacks are required by VideoPlayerCallback but do nothing here. Completion,
     * errors and source changes leave the overlay as it is.
     */
    @Override public void onPlaybackCompleted(LuxAlbumEasyVideoPlayer player) {
    }

    @Override public void onBufferChanged(int percent) {
    }

    @Override public void onPlaybackError(LuxAlbumEasyVideoPlayer player, Exception e) {
    }

    @Override public void onSourceChanged(LuxAlbumEasyVideoPlayer player, Uri source) {
    }

    @Override public void onSourceReady(LuxAlbumEasyVideoPlayer player, Uri source) {
    }

    @Override public void onPlaybackStarted(LuxAlbumEasyVideoPlayer player) {
    }

    @Override public void onPlaybackPaused(LuxAlbumEasyVideoPlayer player) {
    }

    /**
     * A reset shows the play overlay again, matching the fresh state set in onResume.
     */
    @Override public void onPlaybackReset(LuxAlbumEasyVideoPlayer player) {
        AppMethodBeat.i(13985);
        ivPlay.setVisibility(View.VISIBLE);
        AppMethodBeat.o(13985);
    }
}
