/*
 * Drives an in-app video recording screen: a CameraView preview, a record button that toggles a
 * MediaRecorderWrapper, and a Handler loop that advances a timer and progress bar every 100 ms.
 * Recording starts in startRecording, which creates a file and a recorder, and ends either in
 * stopRecording or when the timer reaches maxDuration. Both endings go through updateEventBus. It
 * stops and releases the recorder, then hands the file to the host's VideoPickCallback for
 * cropping, or deletes it if the take is under three seconds. The camera starts on resume, and
 * pausing, a recorder error or view destruction end any take without sending it to cropping.
 */
package com.tg.imagepicker.album;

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
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.toast.ToastUtils;
import app.util4.ScreenUtils;
import com.velvatra.android.record.CameraView;
import com.velvatra.android.record.MediaRecorderWrapper;
import com.velvatra.android.record.RecordConfig;
import com.velvatra.environment.EnvironmentService;
import res.R;
import tracker.AutoTrackerHelper;

import java.io.File;
import com.velvatra.android.luxalbum.video.capture.CropParam;

// 视频录制界面
public class RecordVideoFragment extends AlbumBaseFragment implements MediaRecorder.OnErrorListener {
    CameraView cameraView;
    ImageView flashButton;
    ImageView switchCameraButton;
    TextView recordButton;
    RelativeLayout previewContainer;
    ProgressBar progressBar;
    TextView durationText;
    TextView hintText;
    TextView recordingIndicator;
    /**
     * Recording limit in seconds, 60 unless the "maxDuration" argument overrides it in initViews;
     * the progress loop stops recording once elapsedSeconds reaches it, and the progress bar is
     * scaled against it.
     */
    private int maxDuration = 60;
    private static final int VIDEO_BITRATE = 2000 * 1000;
    private static final float MIN_DURATION_SECONDS = 3f;
    private static final int QUALITY_LEVEL = 2;

    /**
     * Advanced by 0.1 on each 100 ms tick and reset to 0 only in updateEventBus, after sendToCrop
     * has already read it.
     */
    private float elapsedSeconds;            // 累计时长(秒)
    /**
     * Created on the fragment's thread; the same progressUpdater instance must be used for posting
     * and for removal.
     */
    private Handler handler = new Handler();
    /**
     * Absolute path of the file being recorded; set by startRecording, cleared when a too-short
     * take is deleted.
     */
    private String videoPath;
    private MediaRecorderWrapper videoRecorder;
    /**
     * Set only when the host activity implements VideoPickCallback, so each use checks it for
     * null.
     */
    private VideoPickCallback callback;
    /**
     * Computed by initLayoutSize and then applied by adjustPreviewLayout.
     */
    private int previewHeight;                 // 上面的预览高度
    private static final int MAX_DURATION_SECONDS = 30;

    // 返回录制界面实例
    public static RecordVideoFragment newInstance(int clipTaskId) {
        Bundle bundle = new Bundle();
        RecordVideoFragment fragment = new RecordVideoFragment();
        // The value passed in is stored under "maxDuration", so initViews reads it back as the
        // recording limit in seconds.
        bundle.putInt("maxDuration", clipTaskId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Self-rescheduling tick: while under the limit it adds 0.1 s, refreshes the label and bar,
     * and posts itself again 100 ms later. The first tick at or past the limit stops recording
     * instead of rescheduling, so with maxDuration 60 a take ends after roughly 600 ticks.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (elapsedSeconds < maxDuration) {
                elapsedSeconds += 0.1f;
                updateProgress(elapsedSeconds);
                scheduleProgressUpdate();

                // 录制时长达到预设最小值时，隐藏提示动画
                if (isMinDurationReached()) {
                    hideRecordingIndicator();
                }
            } else {
                stopRecording();
                // Passing true unselects the button and shows the idle hint, the same state a
                // manual stop leaves.
                updateRecordButton(true);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record_video;
    }

    @Override
    protected void initViews() {
        cameraView = rootView.findViewById(R.id.camera_view);
        flashButton = rootView.findViewById(R.id.iv_flash);
        switchCameraButton =rootView.findViewById(R.id.iv_switch_camera);
        recordButton =rootView.findViewById(R.id.tv_record);
        previewContainer =rootView.findViewById(R.id.rl_preview);
        progressBar =rootView.findViewById(R.id.progress_bar);
        durationText =rootView.findViewById(R.id.tv_duration);
        hintText =rootView.findViewById(R.id.tv_hint);
        recordingIndicator =rootView.findViewById(R.id.tv_recording);

        final View imageView = rootView.findViewById(R.id.iv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (callback == null) {
                    AutoTrackerHelper.trackViewOnClick(v);
                    return;
                }
                callback.onRecordCancelled();
                AutoTrackerHelper.trackViewOnClick(v);
            }
        });

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The button's selected state is the only record of whether a take is running. It
                // is read before acting, then updateRecordButton(isRecording) flips it, so a stop
                // leaves the button unselected and a start leaves it selected.
                final boolean isRecording = recordButton.isSelected();
                if (isRecording) {
                    stopRecording();
                } else {
                    startRecording();
                }
                updateRecordButton(isRecording);
                AutoTrackerHelper.trackViewOnClick(v);
            }
        });

        // Toggles facing between 0 and 1; any value other than 0 switches to 0.
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //切换相机按钮
                if (cameraView.getFacing() == 0) {
                    cameraView.setFacing(1);
                } else {
                    cameraView.setFacing(0);
                }
                AutoTrackerHelper.trackViewOnClick(v);
            }
        });

        // Cycles the flash value 3 → 2 → 0 → 3; any other value is left as it is, and the icon is
        // then redrawn from whatever the view reports.
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // 改变闪光灯状态
                int flash = cameraView.getFlash();
                if (flash == 3) {
                    cameraView.setFlash(2);
                } else if (flash == 2) {
                    cameraView.setFlash(0);
                } else if (flash == 0) {
                    cameraView.setFlash(3);
                }
                updateFlashIcon(cameraView.getFlash());
                AutoTrackerHelper.trackViewOnClick(v);
            }
        });
        // Without arguments the field keeps its default of 60.
        if (getArguments() != null) {
            maxDuration = getArguments().getInt("maxDuration", 60);
        }
        // Order matters: initLayoutSize computes previewHeight, which adjustPreviewLayout then
        // applies.
        initLayoutSize();
        adjustPreviewLayout();
    }

    /**
     * Runtime permission checks exist only from API 23 (M); below that the method returns true.
     */
    private boolean checkCameraPermission() {
        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M) {
            int result = EnvironmentService.getInstance().getContext().checkSelfPermission(Manifest.permission.CAMERA);
            return result  == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 23 and later the camera permission decides; below it, isCameraAvailable probes
        // the hardware. A failed check or a null CameraView closes the host activity through
        // finishHostActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkCameraPermission()) {
                if (cameraView != null) {
                    cameraView.start();
                } else {
                    finishHostActivity();
                }
            } else {
                finishHostActivity();
            }
        } else {
            if (isCameraAvailable()) {
                if (cameraView != null) {
                    cameraView.start();
                } else {
                    finishHostActivity();
                }
            } else {
                finishHostActivity();
            }
        }
    }

    /**
     * Probes the default camera by opening it, writing its own parameters back and releasing it;
     * any exception in that sequence yields false.
     */
    public boolean isCameraAvailable() {
        boolean isCameraAvailable = false;
        try {
            final Camera camera = Camera.open();
            camera.setParameters(camera.getParameters());
            camera.release();
            isCameraAvailable = true;
            return  isCameraAvailable;
        } catch (Exception e) {

        }
        return  isCameraAvailable;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview, ends the recorder and the timer, and runs updateEventBus(false), so a
        // take in progress is not sent to cropping; resetRecordingState then returns the UI to
        // idle.
        cameraView.stop();
        if (videoRecorder != null) {
            videoRecorder.release();
        }
        cancelProgressUpdate();
        updateEventBus(false);
        resetRecordingState();
    }

    protected void initLayoutSize() {
        // 设置布局初始大小
        if (getActivity() instanceof VideoPickCallback) {
            // The callback is captured here, so it stays null until initViews has run.
            callback = (VideoPickCallback) getActivity();
        }
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
        int progressViewHeight = getResources().getDimensionPixelSize(R.dimen.progress_view_height);
        int bottomTabHeight = getResources().getDimensionPixelSize(R.dimen.bottom_tab_height);
        int previewScreenHeight = ScreenUtils.getScreenHeight();
        int previewScreenWidth = ScreenUtils.getScreenWidth();
        // Space left for the top preview after removing a screen-width square, the status bar, the
        // progress view and the bottom tab; for example 2340 - 1080 - 80 - 120 - 150 = 910 px.
        previewHeight = previewScreenHeight - previewScreenWidth - statusBarHeight - progressViewHeight - bottomTabHeight;
    }

    private void adjustPreviewLayout() {
        // 重新调整布局
        ViewGroup.LayoutParams layoutParams = previewContainer.getLayoutParams();
        layoutParams.height = previewHeight;

        int progressViewHeight = getResources().getDimensionPixelSize(R.dimen.progress_view_height);
        // Half of the preview height left over after one progress-view height; with 910 and 120
        // this gives (910 - 120) / 2 = 395 px.
        int maxMarginTop = (previewHeight - progressViewHeight) / 2;
        RelativeLayout.LayoutParams hintLayoutParams = (RelativeLayout.LayoutParams) hintText.getLayoutParams();
        hintLayoutParams.topMargin = maxMarginTop;
    }

    /**
     * Single exit for a take. It stops and releases the recorder; only when success is true does
     * it send the file to cropping (3 s or more) or delete it as too short. elapsedSeconds is
     * zeroed last because sendToCrop reads it as the duration.
     */
    private void updateEventBus(boolean success) {
        if (videoRecorder != null) {
            videoRecorder.stop();
            videoRecorder.release();
        }

        if (success) {
            if (isMinDurationReached()) {
                sendToCrop();
            } else {
                onRecordTooShort();
            }
        }
        elapsedSeconds = 0;
    }

    private boolean isMinDurationReached() {
        return elapsedSeconds >= MIN_DURATION_SECONDS;
    }

    /**
     * Clearing videoPath after deleting the file makes a later sendToCrop return early.
     */
    private void onRecordTooShort() {
        resetRecordingState();
        showErrorToast();
        FileUtils.deleteFile(videoPath);
        videoPath = null;
    }

    private void showErrorToast() {
        ToastUtils.showShortToast(getString(R.string.record_too_short));
    }

    private void updateFlashIcon(int flash) {
        // The auto icon is the default, so any flash value other than 2 or 0 shows it.
        int resId = R.drawable.ic_flash_auto;
        if (flash == 3) {
            resId = R.drawable.ic_flash_auto;
        } else if (flash == 2) {
            resId = R.drawable.ic_flash_torch;
        } else if (flash == 0) {
            resId = R.drawable.ic_flash_off;
        }
        flashButton.setImageResource(resId);
    }

    /**
     * Disables camera switching for the take, creates a timestamped file, builds the recorder on
     * the live camera, then starts the timer and the indicator. An exception is printed and skips
     * the remaining steps, so the timer and indicator start only if recorder.start() returned.
     */
    private void startRecording() {
        try {
            switchCameraButton.setEnabled(false);
            File videoFile = VideoCaptureHelper.createVideoFile();
            videoPath = videoFile.getAbsolutePath();
            RecordConfig config = RecordConfig.create(videoPath);
            videoRecorder = new MediaRecorderWrapper(cameraView.getCameraImpl(), config);
            videoRecorder.start();
            scheduleProgressUpdate();
            showRecordingIndicator();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRecording() {
        // The timer is cancelled first, so no tick can run after updateEventBus(true) has zeroed
        // elapsedSeconds.
        cancelProgressUpdate();
        updateEventBus(true);
        switchCameraButton.setEnabled(true);
        hideRecordingIndicator();
    }

    private void scheduleProgressUpdate() {
        handler.postDelayed(progressUpdater, 100);
    }

    private void cancelProgressUpdate() {
        handler.removeCallbacks(progressUpdater);
    }

    private void sendToCrop() {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        if (callback != null) {
            CropParam cropParam = new CropParam();
            cropParam.videoPath = videoPath;
            // The cast applies to elapsedSeconds before the multiplication, so the result is whole
            // seconds in milliseconds: 4.7 s gives 4 * 1000 = 4000.
            cropParam.duration = (long) elapsedSeconds*1000;
            callback.onCropRequested(cropParam, true);
        }
    }

    private void updateProgress(float seconds) {
        durationText.setText(String.format("%.1fs", seconds));
        // Scaled to the bar's own max: with max 1000 and maxDuration 60, 15 s gives 15 * 1000 / 60
        // = 250.
        int progress = (int) (seconds * progressBar.getMax() / maxDuration);
        progressBar.setProgress(progress);
    }

    private void resetRecordingState() {
        updateProgress(0f);
        updateRecordButton(true);
        hideRecordingIndicator();
        switchCameraButton.setEnabled(true);
    }

    private void updateRecordButton(boolean isRecording) {
        // True leaves the button unselected with the idle hint; false selects it with the
        // recording hint.
        recordButton.setSelected(!isRecording);
        final String hint = getString(isRecording ? R.string.record_hint_idle : R.string.record_hint_recording);
        hintText.setText(hint);
    }

    @Override
    public void onError(final MediaRecorder mediaRecorder, final int what, final int extra) {
        // A recorder error ends the take through updateEventBus(false), which stops and releases
        // the recorder without cropping.
        updateEventBus(false);
    }

    private void showRecordingIndicator() {
        recordingIndicator.setVisibility(View.VISIBLE);
        // Pulses opacity from 0.2 to 1 and back, one second each way, until hideRecordingIndicator
        // clears it.
        Animation animation = new AlphaAnimation(0.2f, 1.0f);
        // 动画时间
        animation.setDuration(1000);
        // 线性插值器
        animation.setInterpolator(new LinearInterpolator());
        // 循环次数。INFINITE表示无限循环
        animation.setRepeatCount(Animation.INFINITE);
        // 反方向执行
        animation.setRepeatMode(Animation.REVERSE);
        recordingIndicator.startAnimation(animation);
    }

    private void hideRecordingIndicator() {
        recordingIndicator.clearAnimation();
        recordingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes any pending tick so it cannot update views after they are destroyed, then ends
        // any take without cropping.
        cancelProgressUpdate();
        updateEventBus(false);
    }
}
