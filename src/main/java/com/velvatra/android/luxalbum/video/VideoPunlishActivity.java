/*
 * Plays the video at videoUrl in a loop, with no controls. onCreate has ARouter inject videoUrl
 * from the intent before super.onCreate, so the field is set before any base-class setup runs.
 * initViews configures the texture view, attaches a listener that starts playback once the video
 * is prepared, and then begins asynchronous preparation.
 */
package com.velvatra.android.luxalbum.video;

import android.os.Bundle;
import android.os.Environment;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.android.luxalbum.R2;

import resource.AlbumResIds;

public class VideoPunlishActivity extends BaseAppCompatActivity {

    /**
     * Package-private so the generated injector can assign it; it is null when the route supplies
     * no "videoUrl" extra.
     */
    String videoUrl;

    @BindView(R2.id.videoTextureView)
    VideoTextureView videoTextureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(11633);
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        AppMethodBeat.o(11633);
    }

    @Override
    protected int getLayoutId() {
        return AlbumResIds.AlbumLayouts.videoPublishLayout;
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(11634);
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.isUseNewPrivateMediaPlayerCore = true;
        options.backupDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        videoTextureView.initialize(options);
        videoTextureView.setVideoScalingMode(1);
        videoTextureView.setListener(new VideoViewListener() {
            @Override
            public void onPrepared() {
                AppMethodBeat.i(11630);
                // Playback starts only here, once asynchronous preparation has finished.
                if (videoTextureView != null) {
                    videoTextureView.start();
                }
                AppMethodBeat.o(11630);
            }

            @Override
            public void onVideoSizeChanged(int i, int i1) {

            }

            @Override
            public void onInfo(int infoType, int arg) {
                AppMethodBeat.i(11631);
                switch (infoType) {
                    case 403:
                        if (videoTextureView != null) {
                            videoTextureView.post(this::noOp);
                        }
                        break;
                    case 401:
                        break;
                    case 402:
                        break;
                }
                AppMethodBeat.o(11631);
            }

            private void noOp() {
            }

            @Override
            public void onError(int i, int i1) {

            }

            @Override
            public void OnSeekComplete() {

            }

            @Override
            public void onCompletion() {

            }

            @Override
            public void onBufferingUpdate(int i) {

            }
        });
        videoTextureView.setKeepScreenOn(true);
        // Looping is always on, and unlike the edit screen no range limit or seek is applied.
        videoTextureView.setLooping(true);
        // The data source is set only when nothing is playing yet. prepareAsync returns
        // immediately, and onPrepared starts the video.
        if (!videoTextureView.isPlaying()) {
            videoTextureView.setDataSource(videoUrl, 3);
            videoTextureView.prepareAsync();
        }
        AppMethodBeat.o(11634);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
