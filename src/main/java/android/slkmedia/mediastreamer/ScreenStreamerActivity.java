/*
 * Runs a full-screen portrait screen with a single Start/Stop button that drives screen streaming
 * through ScreenStreamerService. onCreate both starts and binds the service. Once bound, the
 * button label is synced with the service's running state. Pressing Start asks the user for
 * screen-capture permission. When the result comes back, onActivityResult hands the service the
 * projection, a video size derived from the display, the display density and a listener, then
 * starts streaming. On error, the listener resets the button through mMainHander, and onDestroy
 * unbinds and stops the service.
 */
package android.slkmedia.mediastreamer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import tracker.AutoTrackerHelper;

public class ScreenStreamerActivity extends Activity {
    private static final String TAG = "ScreenStreamerActivity";

    /**
     * Intent extra key whose string value becomes the publish URL; if the extra is absent,
     * publishUrl is null.
     */
    public static final String PUBLISH_URL_KEY = "PublishUrl";

    /**
     * Length in pixels given to the longer side of the video; makePublishStreamOptions scales the
     * shorter side from the screen's aspect ratio.
     */
    public static final int MAX_VIDEO_SIDE_SIZE = 1280;

    /**
     * Tags the screen-capture permission request so onActivityResult can recognise its answer.
     */
    private static final int SCREEN_STREAMER_REQUEST_CODE = 101;

    private MediaProjectionManager mProjectionManager = null;
    private MediaProjection mMediaProjection = null;
    private FrameLayout mFrameLayout = null;
    private Button mStartOrStopButton = null;
    private Intent mIntentService = null;

    private ScreenStreamerService mScreenStreamerService = null;

    private Handler mMainHander = null;

    /**
     * Only publishUrl is set in onCreate; videoWidth and videoHeight are filled in each time
     * capture permission is granted.
     */
    private PublishStreamOptions mPublishStreamOptions = new PublishStreamOptions();

    /**
     * Until onServiceConnected runs, mScreenStreamerService stays null, and the click handler and
     * onActivityResult both call into it.
     */
    private ServiceConnection screenStreamerServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ScreenStreamerService.ScreenStreamerBinder screenStreamerBinder = (ScreenStreamerService.ScreenStreamerBinder)service;
            mScreenStreamerService = screenStreamerBinder.getScreenStreamerService();
            // The service is also started, not only bound, so it may already be streaming from an
            // earlier activity instance; the label follows its real state instead of the "Start"
            // default.
            mStartOrStopButton.setText(mScreenStreamerService.isRunning() ? "Stop" : "Start");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onBindingDied(ComponentName name) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mProjectionManager = (MediaProjectionManager)getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);

        Intent intent = getIntent();
        mPublishStreamOptions.publishUrl = intent.getStringExtra(PUBLISH_URL_KEY);

        mStartOrStopButton = new Button(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mStartOrStopButton.setLayoutParams(layoutParams);
        mStartOrStopButton.setText("Start");
        mFrameLayout.addView(mStartOrStopButton);

        mStartOrStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stopping happens at once; starting has to wait for the user to grant capture
                // permission, which arrives in onActivityResult.
                if (mScreenStreamerService.isRunning()) {
                    mScreenStreamerService.stopStreaming();
                    // Drops any queued main-thread posts, such as a pending error reset of the
                    // label, so it cannot run after this manual stop.
                    mMainHander.removeCallbacksAndMessages(null);
                    mStartOrStopButton.setText("Start");
                } else {
                    Intent captureIntent = mProjectionManager.createScreenCaptureIntent();
                    startActivityForResult(captureIntent, SCREEN_STREAMER_REQUEST_CODE);
                }

                AutoTrackerHelper.trackViewOnClick(v);
            }
        });

        mIntentService = new Intent(this, ScreenStreamerService.class);
        Log.d(TAG, "start ScreenStreamerService");
        // Starting the service before binding runs its onStartCommand, which makes it a foreground
        // service. Because it was started, it stays alive after unbindService until stopService is
        // called.
        startService(mIntentService);

        Log.d(TAG, "bind ScreenStreamerService");
        bindService(mIntentService, screenStreamerServiceConnection, BIND_AUTO_CREATE);

        // Created on the main thread so that listener callbacks can post button updates back to
        // the UI thread.
        mMainHander = new Handler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unbindService(screenStreamerServiceConnection);
        Log.d(TAG, "unbind ScreenStreamerService");

        // Both unbinding and stopping are needed here, because the service was both started and
        // bound.
        stopService(mIntentService);
        Log.d(TAG, "stop ScreenStreamerService");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A denied or cancelled request is ignored, so the button keeps showing "Start".
        if (requestCode == SCREEN_STREAMER_REQUEST_CODE && resultCode == RESULT_OK) {
            MediaProjection mediaProjection = mProjectionManager.getMediaProjection(resultCode, data);
            mMediaProjection = mediaProjection;

            // The projection, the stream options and the listener must all be set before
            // startStreaming, because startStreaming passes the stored values to the renderer.
            mScreenStreamerService.setMediaProjection(mediaProjection);

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Uses the default display's current pixel size, so a 1080x2340 portrait screen gives
            // a 590x1280 video.
            makePublishStreamOptions(mPublishStreamOptions, metrics.widthPixels, metrics.heightPixels);
            mScreenStreamerService.setPublishStreamOptions(mPublishStreamOptions, metrics.densityDpi);

            mScreenStreamerService.setScreenStreamerServiceListener(new ScreenStreamerServiceListener() {
                @Override
                public void onScreenStreamerConnecting() {
                    Log.d(TAG, "ScreenStreamerService - ScreenStreamerConnecting");
                }

                @Override
                public void onScreenStreamerConnected() {
                    Log.d(TAG, "ScreenStreamerService - ScreenStreamerConnected");
                }

                @Override
                public void onScreenStreamerStreaming() {
                    Log.d(TAG, "ScreenStreamerService - ScreenStreamerStreaming");
                }

                @Override
                public void onScreenStreamerError(int errorType) {
                    Log.d(TAG, "ScreenStreamerService - ScreenStreamerError ErrorType :" + String.valueOf(errorType));

                    // Posting keeps the label change on the UI thread whichever thread delivers
                    // the callback.
                    mMainHander.post(new Runnable() {
                        @Override
                        public void run() {
                            mStartOrStopButton.setText("Start");
                        }
                    });
                }

                @Override
                public void onScreenStreamerInfo(int infoType, int infoValue) {
                    Log.d(TAG, "ScreenStreamerService - ScreenStreamerInfo InfoType : " +
                            String.valueOf(infoType) + " InfoValue : " + String.valueOf(infoValue));
                }

                @Override
                public void onScreenStreamerEnd() {
                    Log.d(TAG, "ScreenStreamerService - ScreenStreamerEnd");
                }
            });

            mScreenStreamerService.startStreaming();

            mStartOrStopButton.setText("Stop");
        }
    }

    /**
     * Fixes the longer video side at MAX_VIDEO_SIDE_SIZE and scales the other side by integer
     * division, rounding an odd result up to keep it even. For example, 999x1280 gives 998 rounded
     * up to 1000, so the video is 1000x1280.
     */
    private void makePublishStreamOptions(PublishStreamOptions publishStreamOptions, int screenWidth, int screenHeight) {
        int videoWidth = MAX_VIDEO_SIDE_SIZE;
        int videoHeight = MAX_VIDEO_SIDE_SIZE;
        // Landscape or square screens take this branch, so width is the long side: 1920x1080 gives
        // 1280*1080/1920 = 720, that is 1280x720.
        if (screenWidth >= screenHeight) {
            videoHeight = MAX_VIDEO_SIDE_SIZE * screenHeight / screenWidth;
            if (videoHeight % 2 != 0) {
                videoHeight += 1;
            }
        } else {
            videoWidth = MAX_VIDEO_SIDE_SIZE * screenWidth / screenHeight;
            if (videoWidth % 2 != 0) {
                videoWidth += 1;
            }
        }

        publishStreamOptions.videoWidth = videoWidth;
        publishStreamOptions.videoHeight = videoHeight;
    }
}
