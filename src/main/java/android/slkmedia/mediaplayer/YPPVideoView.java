/*
 * Wraps one concrete player view, chosen at initialize time, inside this FrameLayout and forwards
 * playback, seek, recording, filter and audio-effect calls to it. While no view is set, each
 * forwarding call does nothing or returns a default. The static library directory and crash
 * listener are handed to the chosen view class just before it is constructed, so they must be set
 * before initialize. When audio-manager control is enabled, start and regainAudioManagerControl
 * switch the audio mode to normal and request transient focus, while pause, stop and release
 * restore the saved mode and abandon focus. The focus listener pauses or resumes the inner view
 * based on isPlayingState. The expected order is initialize, then data source and prepare, then
 * start, and finally release.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.slkmedia.mediaplayer.utils.BlurBitmapUtil;
import android.slkmedia.mediaplayer.utils.ConstantsUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

public class YPPVideoView extends FrameLayout implements VideoViewInterface {

    /**
     * Tag for the debug log lines written after each audio focus request.
     */
    private static final String TAG = "SLKVideoView";

    /**
     * Container choices for initialize(vpo, container); the two-argument initialize passes
     * TEXTUREVIEW_CONTAINER.
     */
    public static int SURFACEVIEW_CONTAINER = 0;
    public static int TEXTUREVIEW_CONTAINER = 1;
    /**
     * Shared by all instances and copied into whichever player view class initialize constructs,
     * so a change only affects views initialized afterwards.
     */
    private static String externalLibraryDirectory = null;
    /**
     * Shared like the library directory and handed to the chosen view class before construction;
     * null is passed through as is.
     */
    private static OnNativeCrashListener mNativeCrashListener = null;


    /**
     * The concrete player view picked by initialize; it is null before initialize and after
     * release, which is why every forwarding method checks it first.
     */
    private VideoViewInterface mVideoView = null;
    /**
     * Set only by the three-argument initialize; while false, start, pause, stop, release,
     * regainAudioManagerControl and the focus listener leave AudioManager untouched.
     */
    private boolean mIsControlAudioManager = false;
    /**
     * Audio mode captured before switching to MODE_NORMAL and restored when playback stops or
     * focus is lost; it stays -1 until the first capture.
     */
    private int oldAudioMode= -1;
    /**
     * True while this view has switched the audio mode and not yet restored it. It makes capture
     * and restore happen once each: two start() calls in a row save the original mode only on the
     * first, so the second cannot overwrite it with MODE_NORMAL.
     */
    private boolean ishandleAudioManagerMode = false;
    /**
     * Records whether the caller last asked to play. start sets it; prepare*, pause, stop and
     * release clear it. The focus listener never changes it, so after a transient loss pauses the
     * inner view, a focus gain can resume playback.
     */
    private boolean isPlayingState = false;

    /**
     * Constructors only pass through to FrameLayout; no player view exists until one of the
     * initialize methods runs.
     */
    public YPPVideoView(Context context) {
        super(context);
    }

    public YPPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YPPVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YPPVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    /**
     * 设置native库地址
     */
    public static void setExternalLibraryDirectory(String path)
    {
        // Null or empty paths are ignored, so a directory set earlier is kept.
        if (null == path || path.isEmpty()) {
            return;
        }
        // The same path is already stored, so there is nothing to replace.
        if (null != externalLibraryDirectory && externalLibraryDirectory.equals(path)) {
            return;
        }
        // Stores a new String instance holding the same characters as the argument.
        externalLibraryDirectory = new String(path);
    }

    /**
     * 设置native库崩溃监听
     */
    public static void setOnNativeCrashListener(OnNativeCrashListener nativeCrashListener)
    {
        // Stored statically and read only by later initialize calls; views that already exist do
        // not see the change.
        mNativeCrashListener = nativeCrashListener;
    }

    @Override
    public int getPlayerState() {
        // Returns -1 before initialize and after release.
        if (null != mVideoView) {
            return mVideoView.getPlayerState();
        }
        return -1;
    }

    /**
     * Options-free setup that always builds a plain VideoView, whatever container or decode mode
     * later calls might prefer.
     */
    @Override
    public void initialize() {
        //不用传任何参数就能播放视频
        VideoView.setExternalLibraryDirectory(externalLibraryDirectory);
        VideoView.setOnNativeCrashListener(mNativeCrashListener);
        mVideoView = new VideoView(getContext());
        View view = mVideoView.getView();
        // The child wraps its content and is centered in this frame; the options version uses the
        // same layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        view.setLayoutParams(params);
        this.addView(view);
        // The inner view is initialized only after it has been attached as a child of this frame.
        mVideoView.initialize();
    }

    @Override
    public void initialize(MediaPlayer.MediaPlayerOptions vpo) {
        // Defaults to the TextureView container; the audio-manager control flag is left as it is.
        initialize(vpo, TEXTUREVIEW_CONTAINER);
    }

    /**
     * Gives back the inner view only when it is a VideoTextureView, so frame capture works only on
     * the texture container path and not in the GL modes or the SurfaceView modes.
     */
    private TextureView getTextureView() {
        if (mVideoView instanceof VideoTextureView) {
            return (TextureView) mVideoView;
        }
        return null;
    }

    //直播落幕静态图
    public Bitmap getLastFrameWhenLiveStop(Context context) {
         // Returns null unless the texture path was used; otherwise it copies the current frame
         // with TextureView.getBitmap and returns the blurred result from BlurBitmapUtil, called
         // with the fixed value 20f.
         TextureView textureView = getTextureView();
         Bitmap rawBitmap = null;
         if (null != textureView) {
             rawBitmap = textureView.getBitmap();
         } else {
             return null;
         }
         Bitmap blurBitmap = BlurBitmapUtil.blurBitmap(context, rawBitmap, 20f);
         return blurBitmap;
    }

    /**
     * Chooses the concrete view from mediaPlayerMode, then container, then videoDecodeMode,
     * attaches it to this frame and passes the options on.
     */
    public void initialize(MediaPlayer.MediaPlayerOptions vpo, int container) {
        //初始化
        if (vpo.mediaPlayerMode == 3)
        {
            // mediaPlayerMode 3 selects GLVideoPreview and mode 4 selects GLVideoPreviewPlus;
            // neither branch looks at container or videoDecodeMode.
            GLVideoPreview.setExternalLibraryDirectory(externalLibraryDirectory);
            GLVideoPreview.setOnNativeCrashListener(mNativeCrashListener);
            mVideoView = new GLVideoPreview(getContext());
        } else if (vpo.mediaPlayerMode == 4) {
            GLVideoPreviewPlus.setExternalLibraryDirectory(externalLibraryDirectory);
            GLVideoPreviewPlus.setOnNativeCrashListener(mNativeCrashListener);
            mVideoView = new GLVideoPreviewPlus(getContext());
        } else {
            // container2 is the effective container. A TextureView request falls back to
            // SurfaceView below API 14, where TextureView does not exist, so container 1 on API 10
            // becomes 0.
            int container2 = container;
            if ((container == TEXTUREVIEW_CONTAINER) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
                container2 = SURFACEVIEW_CONTAINER;
            }
            // Only SURFACEVIEW_CONTAINER is compared here, so any other value, such as 5, takes
            // the texture branch.
            if (container2 == SURFACEVIEW_CONTAINER){
                // Below API 16, decode mode 2 is lowered to 1. This writes into the caller's
                // options object, so the change is visible to the caller and to the inner view's
                // initialize(vpo).
                if ((vpo.videoDecodeMode == 2)
                        && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)) {
                    vpo.videoDecodeMode = 1;
                }
                // After any downgrade, mode 2 selects GLVideoView and every other mode selects
                // VideoView; for example, mode 2 on API 15 becomes 1 and gets a VideoView.
                if (vpo.videoDecodeMode == 2){
                    GLVideoView.setExternalLibraryDirectory(externalLibraryDirectory);
                    GLVideoView.setOnNativeCrashListener(mNativeCrashListener);
                    mVideoView = new GLVideoView(getContext());
                } else {
                    VideoView.setExternalLibraryDirectory(externalLibraryDirectory);
                    VideoView.setOnNativeCrashListener(mNativeCrashListener);
                    mVideoView = new VideoView(getContext());
                }
            } else {
                // The same downgrade is applied on the texture branch. The view class chosen here
                // does not depend on it, but the lowered value still reaches initialize(vpo).
                if ((vpo.videoDecodeMode == 2)
                        && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)) {
                    vpo.videoDecodeMode = 1;
                }
                VideoTextureView.setExternalLibraryDirectory(externalLibraryDirectory);
                VideoTextureView.setOnNativeCrashListener(mNativeCrashListener);
                VideoTextureView videoTextureView = new VideoTextureView(getContext());
                // Only this branch applies isVideoOpaque, because it is the only one that sets
                // opacity on a TextureView.
                videoTextureView.setOpaque(vpo.isVideoOpaque);
                mVideoView = videoTextureView;
            }
        }
        // Shared tail for every branch: attach the chosen view centered and wrapping its content,
        // then initialize it with the possibly modified options.
        View view = mVideoView.getView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        view.setLayoutParams(params);
        this.addView(view);
        mVideoView.initialize(vpo);
    }

    /**
     * The flag is set before delegating so that later start, pause and stop calls see it. It
     * persists, and a later two-argument initialize does not reset it.
     */
    public void initialize(MediaPlayer.MediaPlayerOptions vpo, int container, boolean isControlAudioManager) {
        //初始化
        mIsControlAudioManager = isControlAudioManager;
        initialize(vpo, container);
    }

    /**
     * Only the VideoTextureView path exposes its MediaPlayer; other types return null, and so does
     * a missing view, because instanceof is false for null.
     */
    public MediaPlayer getMediaPlayer() {
        if (mVideoView instanceof VideoTextureView) {
            return ((VideoTextureView) mVideoView).getMediaPlayer();
        }
        return null;
    }

    /**
     * Silently ignored unless the inner view is a VideoTextureView.
     */
    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        if (mVideoView instanceof VideoTextureView) {
            ((VideoTextureView) mVideoView).setMediaPlayer(mediaPlayer);
        }
    }

    /**
     * Returns null for any view other than a VideoTextureView, including before initialize.
     */
    public SurfaceTexture getSurfaceTexture() {
        if (mVideoView instanceof VideoTextureView) {
            return ((VideoTextureView) mVideoView).getSurfaceTexture();
        }
        return null;
    }

    /**
     * Has no effect unless the inner view is a VideoTextureView.
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        if (mVideoView instanceof VideoTextureView) {
            ((VideoTextureView) mVideoView).setSurfaceTexture(surfaceTexture);
        }
    }

    /**
     * The listener is attached only to a VideoTextureView; for other views it is dropped and not
     * kept for later.
     */
    public void setSurfaceTextureListener(YPPSurfaceTextureListener textureListener) {
        if (mVideoView instanceof VideoTextureView) {
            ((VideoTextureView) mVideoView).setYppSurfaceTextureListener(textureListener);
        }
    }

    /**
     * Data-source calls are forwarded only when a view exists and are not stored, so they must
     * come after initialize.
     */
    @Override
    public void setAssetDataSource(String filename) {
        //视频资源
        if (null != mVideoView) {
            mVideoView.setAssetDataSource(filename);
        }
    }

    @Override
    public void setDataSource(String path, int currentPosition, int serviceMode) {
        //视频资源
        if (null != mVideoView) {
            mVideoView.setDataSource(path, currentPosition, serviceMode);
        }
    }

    @Override
    public void setDataSource(String path, int currentPosition, int serviceMode, int dataSourceType) {
        //视频资源
        if (null != mVideoView) {
            mVideoView.setDataSource(path, currentPosition, serviceMode, dataSourceType);
        }
    }

    @Override
    public void setDataSource(String path, int currentPosition, int serviceMode, Map<String, String> Headers) {
        //视频资源
        if (null != mVideoView) {
            mVideoView.setDataSource(path, currentPosition, serviceMode, Headers);
        }
    }

    @Override
    public void setDataSource(String url, int serviceMode) {
        //视频资源
        if (null != mVideoView) {
            mVideoView.setDataSource(url, serviceMode);
        }
    }

    @Override
    public void setMultiDataSource(MediaSource[] mediaSourceList, int mediaCount) {
        //视频资源
        if (null != mVideoView) {
            // mediaCount is forwarded unchanged with the array; no check ties it to the array's
            // length here.
            mVideoView.setMultiDataSource(mediaSourceList, mediaCount);
        }
    }

    @Override
    public void setListener(VideoViewListener vvl) {
        //播放监听
        if (null != mVideoView) {
            // The listener is not kept by this wrapper, so it has to be set again after release
            // and a new initialize.
            mVideoView.setListener(vvl);
        }
    }

    @Override
    public void setMediaDataListener(MediaDataListener mdl) {
        //数据回调
        if (null != mVideoView) {
            mVideoView.setMediaDataListener(mdl);
        }
    }

    /**
     * Clears the data callback by forwarding null; release calls this before dropping the inner
     * view.
     */
    public void removeMediaDataListener() {
        //数据回调
        if (null != mVideoView) {
            mVideoView.setMediaDataListener(null);
        }
    }


    @Override
    public void prepare() {
        //准备
        if (null != mVideoView) {
            // Clearing isPlayingState means a later focus gain does not start playback until start
            // is called.
            mVideoView.prepare();
            isPlayingState = false;
        }
    }

    @Override
    public void prepareAsync() {
        //准备
        if (null != mVideoView) {
            mVideoView.prepareAsync();
            isPlayingState = false;
        }
    }

    @Override
    public void prepareAsyncToPlay() {
        //准备后播放
        if (null != mVideoView) {
            mVideoView.prepareAsyncToPlay();
            isPlayingState = false;
        }
    }

    @Override
    public void prepareAsyncWithStartPos(int startPos) {
        //从指定位置准备
        if (null != mVideoView) {
            mVideoView.prepareAsyncWithStartPos(startPos);
            isPlayingState = false;
        }
    }

    @Override
    public void prepareAsyncWithStartPos(int startPos, boolean isMute) {
        //从指定位置准备
        if (null != mVideoView) {
            mVideoView.prepareAsyncWithStartPos(startPos, isMute);
            isPlayingState = false;
        }
    }

    @Override
    public void start() {
        //开始播放
        if (mIsControlAudioManager) {
            // Taken from this view's context on every call rather than cached.
            AudioManager audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
            // Captures the current mode only if this view has not already switched it, then forces
            // MODE_NORMAL.
            if(!ishandleAudioManagerMode) {
                oldAudioMode = audioManager.getMode();
                audioManager.setMode(audioManager.MODE_NORMAL);
                ishandleAudioManagerMode = true;
            }
            // Requests transient focus on the music stream; the result is only logged, and
            // playback starts whether or not focus was granted.
            int dRet = audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if(dRet == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
                Log.d(TAG, "requestAudioFocus success");
            else
                Log.d(TAG, "requestAudioFocus fail");
        }
        // isPlayingState becomes true only when an inner view exists to start.
        if (null != mVideoView) {
            mVideoView.start();
            isPlayingState = true;
        }
    }

    /**
     * Does nothing unless control is enabled. It repeats start's mode switch and focus request,
     * then restarts the inner view only if the caller last asked to play, without changing
     * isPlayingState.
     */
    public void regainAudioManagerControl() {
        //重新获取音频焦点，播放中则继续播放
        if (mIsControlAudioManager) {
            AudioManager audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
            if(!ishandleAudioManagerMode) {
                oldAudioMode = audioManager.getMode();
                audioManager.setMode(audioManager.MODE_NORMAL);
                ishandleAudioManagerMode = true;
            }
            int dRet = audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if(dRet == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
                Log.d(TAG, "requestAudioFocus success");
            else
                Log.d(TAG, "requestAudioFocus fail");
            if (isPlayingState) {
                mVideoView.start();
            }
        }
    }

    @Override
    public void pause() {
        //暂停播放
        if (null != mVideoView) {
            // Playback is paused before the audio mode is restored and focus is released.
            mVideoView.pause();
            isPlayingState = false;
        }
        if (mIsControlAudioManager) {
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // The mode is restored only if this view switched it, so a pause without an earlier
            // start leaves the mode alone.
            if (ishandleAudioManagerMode) {
                audioManager.setMode(oldAudioMode);
                ishandleAudioManagerMode = false;
            }
            // Unregisters the same listener instance that start requested focus with.
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }

    @Override
    public void seekTo(int cp) {
        //跳转
        if (null != mVideoView) {
            mVideoView.seekTo(cp);
        }
    }

    @Override
    public void seekTo(int cp, boolean isDragging) {
        //跳转
        if (null != mVideoView) {
            mVideoView.seekTo(cp, isDragging);
        }
    }

    @Override
    public void seekToAsync(int cp) {
        //跳转
        if (null != mVideoView) {
            mVideoView.seekToAsync(cp);
        }
    }

    @Override
    public void seekToAsync(int cp, boolean isDragging) {
        //跳转
        if (null != mVideoView) {
            mVideoView.seekToAsync(cp, isDragging);
        }
    }

    @Override
    public void seekToAsync(int cp, boolean isLiveStreaming, boolean autoPlay) {
        //跳转
        if (null != mVideoView) {
            mVideoView.seekToAsync(cp, isLiveStreaming, autoPlay);
        }
    }

    @Override
    public void seekToSource(int msec) {
        //跳转
        if (null != mVideoView) {
            mVideoView.seekToSource(msec);
        }
    }

    @Override
    public void stop(boolean clearLastImage) {
        //停止播放
        if (null != mVideoView) {
            // Stops the inner view first, then undoes the audio changes the same way pause does.
            mVideoView.stop(clearLastImage);
            isPlayingState = false;
        }
        if (mIsControlAudioManager) {
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (ishandleAudioManagerMode) {
                audioManager.setMode(oldAudioMode);
                ishandleAudioManagerMode = false;
            }
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }

    @Override
    public void backWardRecordAsync(String dstUrl) {
        //回录
        if (null != mVideoView) {
            mVideoView.backWardRecordAsync(dstUrl);
        }
    }

    @Override
    public void backWardForWardRecordStart() {
        //开始录制
        if (null != mVideoView) {
            mVideoView.backWardForWardRecordStart();
        }
    }

    @Override
    public void backWardForWardRecordEndAsync(String dstUrl) {
        //结束录制
        if (null != mVideoView) {
            mVideoView.backWardForWardRecordEndAsync(dstUrl);
        }
    }

    @Override
    public void grabDisplayShot(String imagePath) {
        //截取屏幕图片
        if (null != mVideoView) {
            mVideoView.grabDisplayShot(imagePath);
        }
    }

    @Override
    public void release() {
        //释放播放器资源
        if (null != mVideoView) {
            // release on the inner view runs before the media data listener is cleared.
            mVideoView.release();
        }
        // Must run before mVideoView is nulled, because it only forwards null to an existing view.
        removeMediaDataListener();
        // After this, every forwarding call is a no-op and every getter returns its default until
        // initialize runs again.
        mVideoView = null;
        isPlayingState = false;
        // Same audio cleanup as pause; the mode is restored only if this view still holds the
        // switch.
        if (mIsControlAudioManager) {
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (ishandleAudioManagerMode) {
                audioManager.setMode(oldAudioMode);
                ishandleAudioManagerMode = false;
            }
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Calls release when the object is garbage collected. If release already ran, the
            // inner view and mode restore are skipped because the field is null and the flag is
            // cleared, but abandonAudioFocus is still called while control is on.
            release();
        } finally {
            super.finalize();
        }
    }

    /**
     * Position, duration, download size and level getters return 0, and isPlaying returns false,
     * whenever no inner view exists.
     */
    @Override
    public int getCurrentPosition() {
        //获取当前播放位置
        if (null != mVideoView) {
            return mVideoView.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        //获取当前视频时长
        if (null != mVideoView) {
            return mVideoView.getDuration();
        }
        return 0;
    }

    @Override
    public long getDownLoadSize() {
        //获取下载数据大小
        if (null != mVideoView) {
            return mVideoView.getDownLoadSize();
        }
        return 0;
    }

    @Override
    public int getCurrentDB() {
        //获取当前音频大小
        if (null != mVideoView) {
            return mVideoView.getCurrentDB();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        //获取播放状态
        if (null != mVideoView) {
            return mVideoView.isPlaying();
        }
        return false;
    }

    @Override
    public void setFilter(int filterType, String filterName) {
        //设置滤镜
        if (null != mVideoView) {
            // The two-argument filter goes to any view type; the intensity overload below is
            // limited to GLVideoPreviewPlus.
            mVideoView.setFilter(filterType, filterName);
        }
    }

    /**
     * 仅对GLVideoPreviewPlus有效，其他类型不做处理
     * @param flag 滤镜索引
     * @param filterName 滤镜名字
     * @param intensity 滤镜强度
     */
    public void setFilter(int flag, String filterName, float intensity) {
        // Silently ignored for any other view type or when no view exists.
        if (null != mVideoView && mVideoView instanceof GLVideoPreviewPlus) {
            ((GLVideoPreviewPlus)mVideoView).setFilter(flag, filterName, intensity);
        }
    }

    /**
     * 去除滤镜，仅对GLVideoPreviewPlus有效
     * @param flag 滤镜索引
     */
    public void removeFilter(int flag) {
        // Silently ignored for any other view type or when no view exists.
        if (null != mVideoView && mVideoView instanceof GLVideoPreviewPlus) {
            ((GLVideoPreviewPlus)mVideoView).removeFilter(flag);
        }
    }

    @Override
    public void setVolume(float volume) {
        //设置音量大小
        if (null != mVideoView) {
            mVideoView.setVolume(volume);
        }
    }

    @Override
    public void setPlayRate(float rate) {
        //设置播放速度
        if (null != mVideoView) {
            mVideoView.setPlayRate(rate);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        //设置重复播放
        if (null != mVideoView) {
            mVideoView.setLooping(looping);
        }
    }

    @Override
    public void setVariablePlayRateOn(boolean variablePlayRateOn) {
        //设置变速播放开关
        if (null != mVideoView) {
            mVideoView.setVariablePlayRateOn(variablePlayRateOn);
        }
    }

    public void setScreenOn(boolean screenOn) {
        // Applies View.setKeepScreenOn to this frame itself and does not depend on the inner view.
        setKeepScreenOn(screenOn);
    }

    @Override
    public void setVideoScalingMode(int scalingMode) {
        //设置视频缩放模式
        if (null != mVideoView) {
            mVideoView.setVideoScalingMode(scalingMode);
        }
    }

    @Override
    public void setVideoScaleRate(float videoScaleRate) {
        //设置视频缩放
        if (null != mVideoView) {
            mVideoView.setVideoScaleRate(videoScaleRate);
        }
    }

    @Override
    public void setVideoRotationMode(int videoRotationMode) {
        //设置视频旋转
        if (null != mVideoView) {
            mVideoView.setVideoRotationMode(videoRotationMode);
        }
    }

    @Override
    public void setVideoMaskMode(int videoMaskMode) {
        //设置视频遮罩
        if (null != mVideoView) {
            mVideoView.setVideoMaskMode(videoMaskMode);
        }
    }

    @Override
    public void setAudioUserDefinedEffect(int effect) {
        //自定义音频效果
        if (null != mVideoView) {
            mVideoView.setAudioUserDefinedEffect(effect);
        }
    }

    @Override
    public void setAudioEqualizerStyle(int equalizerStyle) {
        //设置均衡效果
        if (null != mVideoView) {
            mVideoView.setAudioEqualizerStyle(equalizerStyle);
        }
    }

    @Override
    public void setAudioReverbStyle(int reverbStyle) {
        //设置混响效果
        if (null != mVideoView) {
            mVideoView.setAudioReverbStyle(reverbStyle);
        }
    }

    @Override
    public void setAudioPitchSemiTones(int audioPitch) {
        //设置音调
        if (null != mVideoView) {
            mVideoView.setAudioPitchSemiTones(audioPitch);
        }
    }

    @Override
    public void enableVAD(boolean enable) {
        //设置vad
        if (null != mVideoView) {
            mVideoView.enableVAD(enable);
        }
    }

    @Override
    public void setAGC(int enable) {
        //设置声音大小自动调节
        if (null != mVideoView) {
            mVideoView.setAGC(enable);
        }
    }

    @Override
    public void refreshViewContainer(int viewWidth, int viewHeight) {
        //视频窗口尺寸发生变化后，需要刷新sdk内部的窗口尺寸
        if (null != mVideoView) {
            // Forwarded only when a view exists; a size change before initialize is not
            // remembered.
            mVideoView.refreshViewContainer(viewWidth, viewHeight);
        }
    }

    @Override
    public void preLoadDataSource(String url) {
        //预加载某个地址
        if (null != mVideoView) {
            mVideoView.preLoadDataSource(url);
        }
    }

    @Override
    public void preLoadDataSource(String preLoadSources, int anchorType) {
        //预加载地址
        if (null != mVideoView) {
            mVideoView.preLoadDataSource(preLoadSources, anchorType);
        }
    }

    @Override
    public void reset() {
        //重置内部播放状态机
        if (null != mVideoView) {
            mVideoView.reset();
        }
    }

    @Override
    public void resetDataSource() {
        //重置内部数据源
        if (null != mVideoView) {
            mVideoView.resetDataSource();
        }
    }

    @Override
    public boolean isSupportH265() {
        // Answered by ConstantsUtils rather than the inner view, so it works before initialize and
        // after release.
        return ConstantsUtils.isH265EncoderSupport();
    }

    @Override
    public View getView() {
        // Returns this wrapper frame, not the inner player view, so callers lay out the wrapper.
        return this;
    }

    /**
     * Registered with the audio manager by start and regainAudioManagerControl, and unregistered
     * by pause, stop and release.
     */
    AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Focus loss pauses the inner view only if the caller wants playback and restores the
            // saved mode. isPlayingState stays true, so a later gain can resume.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {                //长时间失去音频焦点
                if(mIsControlAudioManager) {
                    if (isPlayingState && null != mVideoView) {
                        mVideoView.pause();
                    }
                    AudioManager audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
                    if (ishandleAudioManagerMode) {
                        audioManager.setMode(oldAudioMode);
                        ishandleAudioManagerMode = false;
                    }
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {        //已获得音频焦点
                // On gain, the mode is switched again and the inner view is restarted if
                // isPlayingState is set. For example, playing, then a transient loss pauses it,
                // then gain calls start again.
                if(mIsControlAudioManager) {
                    AudioManager audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
                    if(!ishandleAudioManagerMode) {
                        oldAudioMode = audioManager.getMode();
                        audioManager.setMode(audioManager.MODE_NORMAL);
                        ishandleAudioManagerMode = true;
                    }
                    if (isPlayingState && null != mVideoView) {
                        mVideoView.start();
                    }
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {    //短暂失去音频焦点
                // Transient loss is handled the same way as permanent loss: pause and restore the
                // mode, keeping isPlayingState.
                if(mIsControlAudioManager) {
                    if (isPlayingState && null != mVideoView) {
                        mVideoView.pause();
                    }
                    AudioManager audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
                    if(ishandleAudioManagerMode) {
                        audioManager.setMode(oldAudioMode);
                        ishandleAudioManagerMode = false;
                    }
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                // A duckable loss also pauses playback and restores the mode instead of lowering
                // the volume.
                if(mIsControlAudioManager) {
                    if (isPlayingState && null != mVideoView) {
                        mVideoView.pause();
                    }
                    AudioManager audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
                    if(ishandleAudioManagerMode) {
                        audioManager.setMode(oldAudioMode);
                        ishandleAudioManagerMode = false;
                    }
                }
            }
        }
    };
}
