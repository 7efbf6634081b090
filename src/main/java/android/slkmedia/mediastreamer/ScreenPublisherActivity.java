/*
 * Demo screen that captures the device screen and publishes it to the URL passed in the intent. A
 * single button toggles streaming: starting asks for screen-capture permission, and the result
 * handler builds a MediaProjection and sizes the video from the display metrics before starting a
 * new ScreenStreamer. Stopping stops and finalizes that streamer. The running flag holds the
 * on/off state, and streamer callbacks mostly just log; an error only resets the button label,
 * through a handler on the UI thread.
 */
package android.slkmedia.mediastreamer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import tracker.AutoTrackerHelper;

public class ScreenPublisherActivity extends Activity implements ScreenStreamerListener {
    private static final String TAG = "ScreenPublisherActivity";

    public static final String PUBLISH_URL_KEY = "PublishUrl";
    /**
     * The longer video side is scaled to this many pixels and the other side follows the screen's
     * aspect ratio.
     */
    public static final int MAX_VIDEO_SIDE_SIZE = 1280;

    private static final int SCREEN_STREAMER_REQUEST_CODE = 101;
    private MediaProjectionManager mProjectionManager = null;
    private MediaProjection mMediaProjection = null;
    private FrameLayout mFrameLayout = null;
    private Button mStartOrStopButton = null;
    private Handler mMainHander = null;

    private PublishStreamOptions mPublishStreamOptions = new PublishStreamOptions();
    /**
     * Screen density captured in onActivityResult and passed to ScreenStreamer.startRender.
     */
    private int                  mVirtualDisplayDpi = 0;
    /**
     * is render streaming
     */
    private boolean                     running =  false;
    private ScreenStreamer              mScreenStreamer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        //hidden title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
        Intent intent = getIntent();
        // May be null if the launching intent carries no "PublishUrl" extra.
        mPublishStreamOptions.publishUrl = intent.getStringExtra(PUBLISH_URL_KEY);
        mStartOrStopButton = new Button(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mStartOrStopButton.setLayoutParams(layoutParams);
        mStartOrStopButton.setText("Start");
        mFrameLayout.addView(mStartOrStopButton);
        mStartOrStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping is immediate, but starting has to wait for the user to grant capture
                // permission in onActivityResult.
                if (ScreenPublisherActivity.this.isRunning()) {
                    ScreenPublisherActivity.this.stopStreaming();
                    // Drops a queued error runnable so it cannot reset the label after a later
                    // start.
                    mMainHander.removeCallbacksAndMessages(null);
                    mStartOrStopButton.setText("Start");
                }
                else {
                    Intent intent = mProjectionManager.createScreenCaptureIntent();
                    ScreenPublisherActivity.this.startActivityForResult(intent, SCREEN_STREAMER_REQUEST_CODE);
                }
                AutoTrackerHelper.trackViewOnClick(v);
            }
        });

        // Created on the UI thread in onCreate, so posts to it can safely touch views.
        mMainHander = new Handler();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and a denied or cancelled capture prompt return here, leaving the
        // button at "Start" and nothing running.
        if (requestCode != SCREEN_STREAMER_REQUEST_CODE) {
            return ;
        }
        if (resultCode != RESULT_OK) {
            return ;
        }

        mMediaProjection = mProjectionManager.getMediaProjection(resultCode, data);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Video size is derived from the current screen pixels before the streamer is created,
        // because startRender reads mPublishStreamOptions.
        makePublishStreamOptions(mPublishStreamOptions, displayMetrics.widthPixels, displayMetrics.heightPixels);
        mVirtualDisplayDpi = displayMetrics.densityDpi;

        startStreaming();
        mStartOrStopButton.setText("Stop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Does nothing if streaming was never started or already stopped.
        stopStreaming();
    }

    public boolean isRunning() {
        return running;
    }

    public boolean startStreaming() {
        if (running) {
            return false;
        }
        // A new streamer is built on each start and discarded on stop, so no state carries over
        // between sessions.
        mScreenStreamer = new ScreenStreamer();
        mScreenStreamer.startRender(mMediaProjection, mPublishStreamOptions, mVirtualDisplayDpi, this);
        running = true;

        return true;
    }

    public boolean stopStreaming() {
        if (!running) {
            return false;
        }
        if (mScreenStreamer != null) {
            // Rendering is stopped before Finalize, and the reference is dropped so the next start
            // creates a fresh instance.
            mScreenStreamer.stopRender();
            mScreenStreamer.Finalize();
            mScreenStreamer = null;
        }
        running = false;

        return true;
    }

    private void makePublishStreamOptions(PublishStreamOptions options, int screenWidth, int screenHeight) {
        int videoWidth;
        int videoHeight;
        if (screenWidth >= screenHeight) {
            videoWidth = MAX_VIDEO_SIDE_SIZE;
            // Integer math multiplies first to keep precision. For example, landscape 2340x1080
            // gives 1080 * 1280 / 2340 = 590, which is already even.
            videoHeight = screenHeight * MAX_VIDEO_SIDE_SIZE / screenWidth;
            if (videoHeight % 2 != 0)
                videoHeight += 1;
        }
        else {
            videoHeight = MAX_VIDEO_SIDE_SIZE;
            // Example: a 1080x2376 portrait screen gives 1080 * 1280 / 2376 = 581 (truncated),
            // which is odd, so the width becomes 582 and the output is 582x1280.
            videoWidth = screenWidth * MAX_VIDEO_SIDE_SIZE / screenHeight;
            if (videoWidth % 2 != 0)
                videoWidth += 1;
        }

        options.videoWidth = videoWidth;
        options.videoHeight = videoHeight;
    }

    @Override
    public void onScreenStreamerConnecting() {
        Log.d(TAG, TAG + " - ScreenStreamerConnecting");
    }

    @Override
    public void onScreenStreamerConnected() {
        Log.d(TAG, TAG + " - ScreenStreamerConnected");
    }

    @Override
    public void onScreenStreamerStreaming() {
        Log.d(TAG, TAG + " - ScreenStreamerStreaming");
    }

    @Override
    public void onScreenStreamerError(int errorType) {
        Log.d(TAG, TAG + " - ScreenStreamerError ErrorType :" + String.valueOf(errorType));
        // Only the label changes: running stays true, so the next click takes the stop branch and
        // tears the streamer down before a new start is possible.
        mMainHander.post(new Runnable() {
            @Override
            public void run() {
                mStartOrStopButton.setText("Start");
            }
        });
    }

    @Override
    public void onScreenStreamerInfo(int infoType, int infoValue) {
        Log.d(TAG, TAG + " - ScreenStreamerInfo InfoType : " + String.valueOf(infoType) + " InfoValue : " + String.valueOf(infoValue));
    }

    @Override
    public void onScreenStreamerEnd() {
        Log.d(TAG, TAG + " - ScreenStreamerEnd");
    }
}
