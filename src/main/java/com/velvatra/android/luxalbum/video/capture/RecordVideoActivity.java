/*
 * Hosts video recording and routes its outcome by how it was launched. When the page starts,
 * ARouter injection sets fromPublish, then a RecordVideoFragment fills the container with duration
 * argument 60 in the publish flow and 30 otherwise. As the crop callback it sends a finished clip
 * to VideoEditActivity and relays that screen's OK result, or shows a VideoPlayerFragment, or
 * returns path and duration straight to the caller. It asks to close at once when
 * AudioPlaybackGuard.isNotPlayingAudio returns false.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.tg.imagepicker.album.AppHelper;
import com.velvatra.android.luxalbum.video.VideoEditActivity;
import com.velvatra.lux.base.BaseActivity;

import java.io.File;

import res.R;

public class RecordVideoActivity extends BaseActivity implements CropCallback{

    public static final int REQUEST_RECORD = 1021;
    public static final int REQUEST_CAPTURE = 1048;
    public static final String EXTRA_VIDEO_PATH = "VIDEO_PATH";
    public static final String EXTRA_VIDEO_DURATION = "VIDEO_DURATION";

    @BindView(3267)
    FrameLayout container;
    public boolean fromPublish;
    private boolean playerShown = false;

    /**
     * Neither launcher passes extras, so fromPublish stays false; they differ only in the request
     * code the caller gets back.
     */
    public static void startRecordVideo(Activity mActivity) {
        AppMethodBeat.i(12827);
        mActivity.startActivityForResult(new Intent(mActivity, RecordVideoActivity.class), REQUEST_RECORD);
        AppMethodBeat.o(12827);
    }

    public static void startRecordVideoAlt(Activity mActivity) {
        AppMethodBeat.i(12829);
        mActivity.startActivityForResult(new Intent(mActivity, RecordVideoActivity.class), REQUEST_CAPTURE);
        AppMethodBeat.o(12829);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(12831);
        super.onCreate(savedInstanceState);
        // finish only schedules closing; the rest of onCreate still runs after it.
        if (!com.velvatra.android.luxalbum.video.capture.AudioPlaybackGuard.isNotPlayingAudio(this)) {
            finish();
        }
        AppMethodBeat.o(12831);
    }

    @Override
    public void onPageStarted() {
        AppMethodBeat.i(12833);
        // Injection has to come before showRecordFragment because the duration is chosen from
        // fromPublish; without it fromPublish stays false and 30 is used.
        ARouter.getInstance().inject(this);
        showRecordFragment();
        AppMethodBeat.o(12833);
    }


    private void showRecordFragment(){
        AppMethodBeat.i(12836);
        int duration = fromPublish ? 60 : 30;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container,RecordVideoFragment.newInstance(duration))
                        .commit();
        AppMethodBeat.o(12836);
    }

    /**
     * In the publish flow the clip is wrapped in an AlbumItem with path, duration, size and a file
     * Uri, scanned into the media store and opened for editing under 0x2001. Otherwise the player
     * replaces the recorder, and playerShown makes a later cancel set result 0.
     */
    @Override
    public void onCropFinished(CropParam param, boolean success) {
        AppMethodBeat.i(12838);
        if (fromPublish) {
            AlbumItem item = new AlbumItem();
            item.path = param.videoPath;
            item.duration = param.duration;
            item.size = FileSizeUtils.getUrlContentLength(param.videoPath);
            item.uri = Uri.fromFile(new File(param.videoPath));
            AppHelper.scanMediaFile(item.uri);

            Intent intent = new Intent(this, VideoEditActivity.class);
            intent.putExtra("DATA", item);
            startActivityForResult(intent, 0x2001);
        } else {
            VideoPlayerFragment fragment = VideoPlayerFragment.newInstance(param);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
            playerShown = true;
        }
        AppMethodBeat.o(12838);
    }

    /**
     * Picking a path brings back a fresh recording fragment in the container.
     */
    @Override
    public void onPathSelected(String path) {
        AppMethodBeat.i(12840);
        showRecordFragment();
        AppMethodBeat.o(12840);
    }

    @Override
    public void onCropProgress(String path, int duration) {
        AppMethodBeat.i(12841);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_VIDEO_PATH,path);
        intent.putExtra(EXTRA_VIDEO_DURATION,duration);
        setResult(Activity.RESULT_OK,intent);
        finish();
        AppMethodBeat.o(12841);
    }

    @Override
    public void onCropCancelled() {
        AppMethodBeat.i(12842);
        // Result 0 is Activity.RESULT_CANCELED, which is also what the caller sees when no result
        // is set, so both branches report a cancel.
        if (playerShown){
            setResult(0);
        }
        finish();
        AppMethodBeat.o(12842);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(12844);
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the edit request closes this activity, passing the edit screen's
        // data up; any other result leaves the user here.
        if (requestCode == 0x2001 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
        AppMethodBeat.o(12844);
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
