/*
 * Shows a camera preview and records video into a new file, timing the take with a Handler that
 * ticks every 100 ms and fills a progress bar up to maxDuration seconds. Tapping the record button
 * calls startRecording or stopRecording, chosen by the button's selected state. Stopping goes
 * through updateEventBus, which releases the recorder and then either passes the path and duration
 * to the host's CropCallback or deletes the file when fewer than MIN_DURATION seconds were
 * recorded. onResume starts the preview only after a permission check (API 23+) or a camera probe
 * passes, and otherwise finishes the host. onPause and onDestroyView cancel the ticker and release
 * the recorder. recordedSeconds, recorder and videoPath are shared by all these paths and reset
 * after each stop.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.slkmedia.mediastreamer.utils.FileUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.helper.AlbumConfig;
import com.velvatra.android.record.CameraView;
import com.velvatra.android.record.MediaRecorderWrapper;
import com.velvatra.android.record.RecordConfig;
import com.velvatra.environment.EnvironmentService;

import resource.AlbumResIds.AlbumDimens;
import resource.AlbumResIds.AlbumDrawables;
import resource.AlbumResIds.AlbumLayouts;
import app.toast.ToastUtils;
import app.util4.ScreenUtils;

public class RecordVideoFragment extends BaseCaptureFragment implements MediaRecorder.OnErrorListener {

    @BindView(3228) CameraView mCameraView;
    @BindView(3384) ImageView ivFlash;
    @BindView(3383) ImageView ivFacing;
    @BindView(3220) TextView btnRecord;
    @BindView(3557) RelativeLayout rlBottom;
    @BindView(3533) ProgressBar progressBar;
    @BindView(3692) TextView tvRecordTime;
    @BindView(3691) TextView tvRecordHint;
    @BindView(3689) TextView tvLimitTimeHint;

    /**
     * Elapsed time of the current take in seconds, raised by 0.1 per tick in progressTask. It is
     * compared with MIN_DURATION and maxDuration, and truncated to whole seconds when passed on as
     * the duration. updateEventBus sets it back to 0 after every stop.
     */
    private float recordedSeconds;

    private MediaRecorderWrapper recorder;
    private String videoPath;
    /**
     * Recording limit in seconds, replaced in initViews by the "maxDuration" argument. It is also
     * the divisor in updateProgress, so a positive value is expected.
     */
    private int maxDuration = 60;
    private CropCallback callback;

    private static final int VIDEO_QUALITY = 2;
    private static final int FRAME_RATE = 30;
    private static final int BIT_RATE = 2 * 1000 * 1000;

    /**
     * Pixel height given to the bottom bar, computed in initSizes as the space left under a square
     * area as wide as the screen.
     */
    private int previewHeight;

    /**
     * Read once when the class is initialised, so later changes to AlbumConfig are not seen by
     * this fragment.
     */
    private static final int MIN_DURATION;

    static {
        AppMethodBeat.i(13423);
        MIN_DURATION = AlbumConfig.getInstance().minRecordDuration;
        AppMethodBeat.o(13423);
    }

    public RecordVideoFragment() {
        AppMethodBeat.i(12999);
        AppMethodBeat.o(12999);
    }

    /**
     * The limit travels through the arguments Bundle under the "maxDuration" key rather than a
     * constructor parameter, because the framework recreates fragments with the no-arg constructor
     * and restores only the arguments.
     */
    public static RecordVideoFragment newInstance(int duration) {
        AppMethodBeat.i(13000);
        Bundle bundle = new Bundle();
        RecordVideoFragment fragment = new RecordVideoFragment();
        bundle.putInt("maxDuration", duration);
        fragment.setArguments(bundle);
        AppMethodBeat.o(13000);
        return fragment;
    }

    @Override protected int getLayoutId() {
        return AlbumLayouts.fragment_record_video;
    }

    /**
     * A missing arguments Bundle or a missing key leaves the limit at 60. initSizes must run
     * before updateBottomLayout, because it computes previewHeight.
     */
    @Override protected void initViews() {
        AppMethodBeat.i(13002);
        if (getArguments() != null) {
            maxDuration = getArguments().getInt("maxDuration", 60);
        }
        initSizes();
        updateBottomLayout();
        AppMethodBeat.o(13002);
    }

    /**
     * The runtime check applies only on API 23 and later. Older versions grant permissions at
     * install time, so the method returns true there.
     */
    private boolean checkCameraPermission() {
        AppMethodBeat.i(13004);
        if (Build.VERSION.SDK_INT >= 23) {
            boolean granted = EnvironmentService.getInstance().getContext()
                    .checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED;
            AppMethodBeat.o(13004);
            return granted;
        } else {
            AppMethodBeat.o(13004);
            return true;
        }
    }

    /**
     * On API 23+ only the permission is checked, while older versions probe the hardware with
     * isCameraSupported instead. A failed check or a missing camera view finishes the host rather
     * than starting the preview.
     */
    @Override public void onResume() {
        AppMethodBeat.i(13006);
        super.onResume();
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkCameraPermission()) {
                if (mCameraView != null) {
                    mCameraView.start();
                } else {
                    finishHostActivity();
                }
            } else {
                finishHostActivity();
            }
        } else {
            if (isCameraSupported()) {
                if (mCameraView != null) {
                    mCameraView.start();
                } else {
                    finishHostActivity();
                }
            } else {
                finishHostActivity();
            }
        }
        AppMethodBeat.o(13006);
    }

    /**
     * Opens the default camera, writes its own parameters back and releases it before returning,
     * so the device is free for CameraView. Any exception, such as a missing or busy camera, is
     * reported as false.
     */
    public boolean isCameraSupported() {
        AppMethodBeat.i(13007);
        try {
            final Camera camera = Camera.open();
            final Camera.Parameters params = camera.getParameters();
            camera.setParameters(params);
            camera.release();
            AppMethodBeat.o(13007);
            return true;
        } catch (Exception e) {
            AppMethodBeat.o(13007);
            return false;
        }
    }

    /**
     * Stops the preview and the recorder, and cancels the ticker before resetting the UI so that
     * no queued tick can advance the cleared progress. updateEventBus(false) zeroes the time
     * without opening the crop page or deleting the file.
     */
    @Override public void onPause() {
        AppMethodBeat.i(13008);
        super.onPause();
        mCameraView.stop();
        if (recorder != null) {
            recorder.release();
        }
        cancelProgress();
        updateEventBus(false);
        resetRecordingState();
        AppMethodBeat.o(13008);
    }

    /**
     * callback is set only when the activity implements CropCallback; otherwise it stays null and
     * back and openCropPage do nothing. Example: screen 1920 high and 1080 wide, status bar 72,
     * toolbar 144 and record bar 150 give 1920-1080-72-144-150 = 474.
     */
    protected void initSizes() {
        AppMethodBeat.i(13009);
        if (getActivity() instanceof CropCallback) {
            callback = (CropCallback) getActivity();
        }
        int btnSize = getResources().getDimensionPixelSize(AlbumDimens.toolbar_height);
        int height = getResources().getDimensionPixelSize(AlbumDimens.record_bar_height);
        previewHeight = ScreenUtils.getScreenHeight()
                - ScreenUtils.getScreenWidth()
                - ScreenUtils.getStatusBarHeight(getActivity())
                - btnSize
                - height;
        AppMethodBeat.o(13009);
    }

    /**
     * Centres the hint vertically by taking the toolbar height from the bar height. With
     * previewHeight 474 and a toolbar of 144, the top margin is (474-144)/2 = 165.
     */
    private void updateBottomLayout() {
        AppMethodBeat.i(13010);
        rlBottom.getLayoutParams().height = previewHeight;
        int margin = (previewHeight - getResources().getDimensionPixelSize(AlbumDimens.toolbar_height)) / 2;
        ((RelativeLayout.LayoutParams) tvRecordHint.getLayoutParams()).topMargin = margin;
        AppMethodBeat.o(13010);
    }

    /**
     * stopRecording selects keep or discard, and false only releases. recordedSeconds is zeroed
     * last because hasReachedMinDuration and openCropPage both read it first.
     */
    private void updateEventBus(boolean stopRecording) {
        AppMethodBeat.i(13011);
        if (recorder != null) {
            recorder.stop();
            recorder.release();
        }
        if (stopRecording) {
            if (hasReachedMinDuration()) {
                openCropPage();
            } else {
                discardRecording();
            }
        }
        recordedSeconds = 0;
        AppMethodBeat.o(13011);
    }

    /**
     * The bound is inclusive: with a minimum of 3, exactly 3.0 recorded seconds counts as enough.
     */
    private boolean hasReachedMinDuration() {
        return recordedSeconds >= MIN_DURATION;
    }

    /**
     * Clearing videoPath after deleting the file makes openCropPage return early until a new take
     * sets a path.
     */
    private void discardRecording() {
        AppMethodBeat.i(13012);
        resetRecordingState();
        logMinDuration();
        FileUtils.deleteFile(videoPath);
        videoPath = null;
        AppMethodBeat.o(13012);
    }

    private void logMinDuration() {
        AppMethodBeat.i(13013);
        ToastUtils.showShortToast("" + MIN_DURATION + "");
        AppMethodBeat.o(13013);
    }

    @OnClick(3381) public void back() {
        AppMethodBeat.i(13014);
        if (callback == null) {
            AppMethodBeat.o(13014);
            return;
        }
        callback.onCropCancelled();
        AppMethodBeat.o(13014);
    }

    /**
     * The button's selected flag doubles as the recording state. From idle, isSelected() is false,
     * so startRecording runs and updateRecordButton(false) sets selected to true. The next tap
     * reads true, stops, and clears it.
     */
    @OnClick(3220) public void switchRecord() {
        AppMethodBeat.i(13015);
        boolean isRecording = btnRecord.isSelected();
        if (isRecording) {
            stopRecording();
        } else {
            startRecording();
        }
        updateRecordButton(isRecording);
        AppMethodBeat.o(13015);
    }

    /**
     * Any facing value other than 0 switches to 0.
     */
    @OnClick(3383) public void toggleFacing() {
        AppMethodBeat.i(13016);
        if (mCameraView.getFacing() == 0) {
            mCameraView.setFacing(1);
        } else {
            mCameraView.setFacing(0);
        }
        AppMethodBeat.o(13016);
    }

    /**
     * Cycles 3 → 2 → 0 → 3, which updateFlashIcon shows as torch, auto and off. Any other value is
     * left as it is, and the icon is still refreshed from the current value.
     */
    @OnClick(3384) public void controlFlash() {
        AppMethodBeat.i(13017);
        int flash = mCameraView.getFlash();
        if (flash == 3) {
            mCameraView.setFlash(2);
        } else if (flash == 2) {
            mCameraView.setFlash(0);
        } else if (flash == 0) {
            mCameraView.setFlash(3);
        }
        updateFlashIcon(mCameraView.getFlash());
        AppMethodBeat.o(13017);
    }

    /**
     * Values other than 2 and 0 fall back to the torch icon.
     */
    private void updateFlashIcon(int flash) {
        AppMethodBeat.i(13018);
        int res = AlbumDrawables.ic_flash_torch;
        if (flash == 3) {
            res = AlbumDrawables.ic_flash_torch;
        } else if (flash == 2) {
            res = AlbumDrawables.ic_flash_auto;
        } else if (flash == 0) {
            res = AlbumDrawables.ic_flash_off;
        }
        ivFlash.setImageResource(res);
        AppMethodBeat.o(13018);
    }

    /**
     * The facing button is disabled while recording so the camera used by the recorder is not
     * swapped. Any exception is caught and printed, so the ticker and hint start only if the file,
     * recorder and start all succeeded.
     */
    private void startRecording() {
        AppMethodBeat.i(13019);
        try {
            ivFacing.setEnabled(false);
            videoPath = VideoCaptureLauncher.createVideoFile().getAbsolutePath();
            RecordConfig config =
                    RecordConfig.create(videoPath);
            recorder = new MediaRecorderWrapper(mCameraView.getCameraImpl(), config);
            recorder.start();
            scheduleProgress();
            showLimitHint();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(13019);
    }

    /**
     * Cancelling the ticker first freezes recordedSeconds at the value that updateEventBus checks
     * against the minimum and hands on as the duration.
     */
    private void stopRecording() {
        AppMethodBeat.i(13020);
        cancelProgress();
        updateEventBus(true);
        ivFacing.setEnabled(true);
        hideLimitHint();
        AppMethodBeat.o(13020);
    }

    // Advances the recorded time by 0.1 s every 100 ms until the maximum duration is reached.
    private Runnable progressTask = new Runnable() {
        // Each tick reposts itself, so the chain runs until cancelProgress or the limit. A
        // 60-second limit takes about 600 ticks. At the limit, no tap flipped the button, so
        // updateRecordButton(true) returns it to idle.
        @Override public void run() {
            AppMethodBeat.i(12896);
            if (recordedSeconds < maxDuration) {
                recordedSeconds += 0.1F;
                updateProgress(recordedSeconds);
                scheduleProgress();
                if (hasReachedMinDuration()) {
                    hideLimitHint();
                }
            } else {
                stopRecording();
                updateRecordButton(true);
            }
            AppMethodBeat.o(12896);
        }
    };

    /**
     * The no-arg Handler binds to the looper of the thread that builds the fragment, so ticks run
     * there and can touch views.
     */
    private Handler handler = new Handler();

    private void scheduleProgress() {
        AppMethodBeat.i(13021);
        // The 100 ms delay matches the 0.1 s step in progressTask, so recordedSeconds roughly
        // follows wall time.
        handler.postDelayed(progressTask, 100);
        AppMethodBeat.o(13021);
    }

    private void cancelProgress() {
        AppMethodBeat.i(13022);
        handler.removeCallbacks(progressTask);
        AppMethodBeat.o(13022);
    }

    /**
     * The cast truncates before scaling, so 12.7 seconds becomes 12 and then 12000 ms.
     */
    private void openCropPage() {
        AppMethodBeat.i(13023);
        if (TextUtils.isEmpty(videoPath)) {
            AppMethodBeat.o(13023);
            return;
        }
        if (callback != null) {
            CropParam cropParam = new CropParam();
            cropParam.videoPath = videoPath;
            cropParam.duration = ((long) recordedSeconds) * 1000;
            callback.onCropFinished(cropParam, true);
        }
        AppMethodBeat.o(13023);
    }

    /**
     * Scales seconds to the bar's range: with a max of 100 and a 60 s limit, 15.0 gives
     * (int)(15*100/60) = 25.
     */
    private void updateProgress(float progress) {
        AppMethodBeat.i(13024);
        tvRecordTime.setText(String.format("", progress));
        int progressVal = (int) (progress * progressBar.getMax() / maxDuration);
        progressBar.setProgress(progressVal);
        AppMethodBeat.o(13024);
    }

    private void resetRecordingState() {
        AppMethodBeat.i(13025);
        updateProgress(0);
        updateRecordButton(true);
        hideLimitHint();
        ivFacing.setEnabled(true);
        AppMethodBeat.o(13025);
    }

    /**
     * The argument is the state before the toggle, so the button is selected exactly when it is
     * false. The hint text is chosen by the same flag.
     */
    private void updateRecordButton(boolean isRecording) {
        AppMethodBeat.i(13026);
        btnRecord.setSelected(!isRecording);
        String text = isRecording ? "" : "";
        tvRecordHint.setText(text);
        AppMethodBeat.o(13026);
    }

    /**
     * A recorder error zeroes the time and releases the recorder, without opening the crop page or
     * deleting the file.
     */
    @Override public void onError(MediaRecorder mr, int what, int extra) {
        AppMethodBeat.i(13027);
        updateEventBus(false);
        AppMethodBeat.o(13027);
    }

    /**
     * The hint pulses between 20% and full opacity over one second, reversing without end until
     * hideLimitHint clears it.
     */
    private void showLimitHint() {
        AppMethodBeat.i(13028);
        tvLimitTimeHint.setText("" + MIN_DURATION + "");
        tvLimitTimeHint.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        tvLimitTimeHint.startAnimation(alphaAnimation);
        AppMethodBeat.o(13028);
    }

    private void hideLimitHint() {
        AppMethodBeat.i(13029);
        tvLimitTimeHint.clearAnimation();
        tvLimitTimeHint.setVisibility(View.GONE);
        AppMethodBeat.o(13029);
    }

    /**
     * The ticker is cancelled so no queued tick runs against views after they are destroyed.
     */
    @Override public void onDestroyView() {
        AppMethodBeat.i(13074);
        super.onDestroyView();
        cancelProgress();
        updateEventBus(false);
        AppMethodBeat.o(13074);
    }
}
