/*
 * Screen that hosts video recording and, depending on how it was opened, cropping or previewing
 * the result. onCreate finishes at once when another audio session is active. initViews injects
 * the Intent extras and shows RecordVideoFragment, passing 60 when isFromPublish is set and 30
 * otherwise. Through VideoPickCallback, a crop request either opens the preview route and waits
 * for its result, or swaps in VideoCropFragment. A chosen video is returned as VIDEO_PATH and
 * VIDEO_DURATION extras with RESULT_OK.
 */
package com.tg.imagepicker.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tg.imagepicker.main.imagepicker.model.AlbumItem;
import com.velvatra.android.audioservice.AudioSession2;
import com.velvatra.android.audioservice.AudioSessionManager;
import com.elralix.ui.base.BaseAppCompatActivity;

import java.io.File;

import res.R;
import app.toast.ToastUtils;
import com.velvatra.android.luxalbum.video.capture.CropParam;

public class RecordVideoActivity extends BaseAppCompatActivity implements VideoPickCallback {

    /**
     * Used by startForRecord; start() launches with request code 1021 instead.
     */
    public static final int REQUEST_CODE = 1048;
    public boolean isFromPublish;
    public String sourceType;

    FrameLayout container;

    public static void start(Activity activity) {
        AppMethodBeat.i(22583);
        activity.startActivityForResult(new Intent(activity, RecordVideoActivity.class), 1021);
        AppMethodBeat.o(22583);
    }

    public static void startForRecord(Activity activity) {
        AppMethodBeat.i(22585);
        activity.startActivityForResult(new Intent(activity, RecordVideoActivity.class), REQUEST_CODE);
        AppMethodBeat.o(22585);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_video;
    }

    /**
     * Returns true when no session is playing or the playing session is inactive. When a session
     * is active, it shows a toast with the session's audio id and returns false.
     */
    private boolean isAudioBusy() {
        AppMethodBeat.i(22587);
        AudioSession2 playingSession = AudioSessionManager.getInstance().getPlayingSession();
        if (playingSession == null || !playingSession.isActive()) {
            AppMethodBeat.o(22587);
            return true;
        }
        ToastUtils.showShortToast("" + playingSession.getAudioId());
        AppMethodBeat.o(22587);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(22588);
        super.onCreate(savedInstanceState);
        // 判断后台有没有播放音频
        if (!isAudioBusy()) {
            finish();
        }
        AppMethodBeat.o(22588);
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(22590);
        container = findViewById(R.id.fl_container);
        // Must run before showRecordFragment, which reads isFromPublish; otherwise the field is
        // still false and 30 is passed.
        ARouter.getInstance().inject(this);
        showRecordFragment();
        AppMethodBeat.o(22590);
    }

    private void showRecordFragment() {
        AppMethodBeat.i(22592);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, RecordVideoFragment.newInstance(isFromPublish ? 60 : 30))
                .commit();
        AppMethodBeat.o(22592);
    }

    /**
     * Set only when the crop fragment replaces the recorder; onRecordCancelled uses it to decide
     * whether to set a result explicitly.
     */
    private boolean fragmentShown = false;

    @Override
    public void onCropRequested(CropParam param, boolean originalVideo) {
        AppMethodBeat.i(22594);
        if (isFromPublish) {
            AlbumItem albumItem = new AlbumItem();
            albumItem.path = param.videoPath;
            albumItem.duration = param.duration;
            // Size and duration travel to the preview screen inside the AlbumItem given as the
            // DATA extra.
            albumItem.size = FileUtils.getFileSize(param.videoPath);

            AppHelper.scanMediaFile(Uri.fromFile(new File(param.videoPath)));
            ARouter.getInstance()
                    .build("/mediaPick/videoPreview")
                    .withString("sourceType", sourceType)
                    .withInt("activity_type_key", 0)
                    .withParcelable("DATA", albumItem)
                    .navigation(this, 0x2001);
        } else {
            VideoCropFragment fragment = VideoCropFragment.newInstance(param);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, fragment)
                    .commit();
            fragmentShown = true;
        }
        AppMethodBeat.o(22594);
    }

    /**
     * The path is not used; the recorder fragment is shown again, replacing whatever the container
     * holds.
     */
    @Override
    public void onResultPath(String path) {
        AppMethodBeat.i(22595);
        showRecordFragment();
        AppMethodBeat.o(22595);
    }

    @Override
    public void onVideoSelected(String path, int duration) {
        AppMethodBeat.i(22597);
        Intent intent = new Intent();
        intent.putExtra("VIDEO_PATH", path);
        intent.putExtra("VIDEO_DURATION", duration);
        setResult(RESULT_OK, intent);
        finish();
        AppMethodBeat.o(22597);
    }

    @Override
    public void onRecordCancelled() {
        AppMethodBeat.i(22599);
        // Without a crop fragment, the activity finishes with whatever result was set before, and
        // Android's default is RESULT_CANCELED.
        if (fragmentShown) {
            setResult(RESULT_CANCELED);
        }
        finish();
        AppMethodBeat.o(22599);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(22600);
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a non-OK result leaves this activity open, so the user returns
        // to it.
        if (requestCode == 0x2001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
        AppMethodBeat.o(22600);
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
