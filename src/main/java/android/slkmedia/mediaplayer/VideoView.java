/*
 * Shows video from one native-backed MediaPlayer on a SurfaceView, and acts as the adapter between
 * the app and that player. The surface callbacks record the current SurfaceHolder and pass it to
 * the player whenever one exists. Each prepare call also pushes that holder first, so a surface
 * created before the player still gets attached. Player events are relayed through small listener
 * fields: most go to the VideoViewListener, and SEI bytes go to the MediaDataListener. Every
 * control call is ignored when no player exists, meaning before initialize or after release, and
 * the getters then return 0, false or -1. The static library directory and crash listener are read
 * only inside initialize, so they must be set before it.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.slkmedia.mediaplayer.utils.ConstantsUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.util.Map;

/**
 * VideoView是Slkmedia MediaPlayer播放器的Android下的view类，主要完成播放界面的渲染显示
 */

public class VideoView extends SurfaceView implements VideoViewInterface
{
    /**
     * Log tag used by the surface callbacks below.
     */
    private static final String TAG = "VideoView";
    /**
     * Created by initialize and set back to null by release. Every forwarding method tests it,
     * which is what turns calls made outside that window into no-ops.
     */
    private MediaPlayer mMediaPlayer = null;
    /**
     * May stay null. Each relay checks it, so player events are dropped when no listener is set.
     */
    private VideoViewListener mVideoViewListener = null;
    /**
     * Receives only SEI data, separately from the general listener, so a caller can get SEI
     * without handling the other events.
     */
    private MediaDataListener mMediaDataListener = null;
    /**
     * Static, so it is shared by every VideoView. It is read only when initialize builds a player,
     * so a change affects players created afterwards but not existing ones.
     */
    private static String externalLibraryDirectory = null;
    /**
     * Static and shared like the library directory. It is handed to each new MediaPlayer at
     * initialize time, and a later change does not reach players already built.
     */
    private static OnNativeCrashListener mNativeCrashListener = null;

    /**
     * Latest holder reported by the surface callbacks, or null once the surface is destroyed. It
     * is kept even while no player exists, so a later prepare call can still attach a surface that
     * was created earlier.
     */
    private SurfaceHolder mCurrentSurfaceHolder = null;

    /**
     * All three constructors register the same callback. mSHCallback is a field initializer, so it
     * runs right after super() returns and is non-null by the time addCallback is reached.
     */
    public VideoView(Context context)
    {
        super(context);

        getHolder().addCallback(mSHCallback);
        // Push-buffer type for a surface that is filled by an external producer rather than drawn
        // by the view itself.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public VideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        getHolder().addCallback(mSHCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        getHolder().addCallback(mSHCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * A null or empty path is ignored, so once a directory has been set it cannot be cleared
     * through this method. For example, setting "/a" stores it, setting "/a" again returns early,
     * and then setting "/b" replaces it.
     */
    public static void setExternalLibraryDirectory(String dir)
    {
        if(dir == null || dir.isEmpty())
        {
            return;
        }

        if(externalLibraryDirectory != null)
        {
            if(externalLibraryDirectory.equals(dir))
            {
                //相同连接库路径则不必重复创建
                return;
            }
        }
        // Stores a separate String instance equal to dir, which replaces any earlier value.
        externalLibraryDirectory = new String(dir);
    }

    /**
     * Passing null clears the listener for players created later; a player that already exists
     * keeps the listener it was given.
     */
    public static void setOnNativeCrashListener(OnNativeCrashListener listener){
        mNativeCrashListener = listener;
    }

    /**
     * Keeps mCurrentSurfaceHolder in step with the surface lifecycle and, when a player exists,
     * passes each change straight to it.
     */
    SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        // 此方法在界面改变时被调用，即surface发生变化时
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            Log.v(TAG, "surfaceChanged: w:" + String.valueOf(w) + " h:" + String.valueOf(h));
            // Recorded before the player check so that a size change seen before initialize is not
            // lost.
            mCurrentSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                // Uses resizeDisplay rather than setDisplay, since the surface itself is still the
                // same and only its dimensions have changed.
                mMediaPlayer.resizeDisplay(holder);
            }
        }

        // 此方法在界面创建时被调用，即surface创建的时候
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.v(TAG, "surfaceCreated");
            // The holder is saved even with no player, because prepare and refreshViewContainer
            // read this field later.
            mCurrentSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.v(TAG, "surfaceDestroyed");
            // Cleared so that a later prepare passes null instead of a holder whose surface is
            // gone.
            mCurrentSurfaceHolder = null;
            if (mMediaPlayer != null) {
                // Detaches the destroyed surface from the player while keeping the player alive,
                // so a new surfaceCreated can attach the next one.
                mMediaPlayer.setDisplay(null);
            }
        }
    };

    /**
     * Drops the MediaPlayer argument; the listener receives a bare notification.
     */
    MediaPlayer.OnPreparedListener mOnMediaPlayerPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onPrepared();
            }
        }
    };

    /**
     * Passes the error codes through unchanged.
     */
    MediaPlayer.OnErrorListener mOnMediaPlayerOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onError(what, extra);
            }

            // Always reports the error as handled, whether or not a listener is set.
            return true;
        }
    };

    /**
     * Implements two callbacks: info codes go to the VideoViewListener, and SEI payloads go to the
     * MediaDataListener.
     */
    MediaPlayer.OnInfoListener mOnMediaPlayerOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onInfo(what, extra);
            }

            // Always returns true, regardless of the info code or whether anyone listened.
            return true;
        }

        @Override
        public void onVideoSEI(MediaPlayer mp, byte[] sei_bytes, int size) {
            if (mMediaDataListener != null) {
                // The byte array and the size are forwarded together, as the player supplied them.
                mMediaDataListener.onVideoSEI(sei_bytes, size);
            }
        }
    };

    MediaPlayer.OnCompletionListener mOnMediaPlayerCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onCompletion();
            }
        }
    };

    /**
     * Forwards the player's reported video dimensions; the view itself does no resizing here.
     */
    MediaPlayer.OnVideoSizeChangedListener mOnMediaPlayerVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (mVideoViewListener != null) {
                mVideoViewListener.onVideoSizeChanged( width, height);
            }
        }
    };


    /**
     * The percent value is passed on without range checks.
     */
    MediaPlayer.OnBufferingUpdateListener mOnMediaPlayerBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent)
        {
            if (mVideoViewListener != null) {
                mVideoViewListener.onBufferingUpdate(percent);
            }
        }
    };

    /**
     * The player's onSeekComplete maps to the listener's capitalised OnSeekComplete.
     */
    MediaPlayer.OnSeekCompleteListener mOnMediaPlayerSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp)
        {
            if (mVideoViewListener != null) {
                mVideoViewListener.OnSeekComplete();
            }
        }
    };

    /**
     * Builds a fresh player from the static library directory and crash listener, then connects
     * all seven relay listeners. It must run before any data source or prepare call, because those
     * calls are skipped while mMediaPlayer is null.
     */
    @Override
    public void initialize()
    {
        mMediaPlayer = new MediaPlayer(externalLibraryDirectory, mNativeCrashListener);
        // Asks the player to keep the screen on while playback runs.
        mMediaPlayer.setScreenOnWhilePlaying(true);
        mMediaPlayer.setOnPreparedListener((MediaPlayer.OnPreparedListener)mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mOnMediaPlayerVideoSizeChangedListener);
        mMediaPlayer.setOnBufferingUpdateListener(mOnMediaPlayerBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);
    }

    /**
     * Same wiring as the no-argument overload, but the player is built from the given options and
     * the view's Context.
     */
    @Override
    public void initialize(MediaPlayer.MediaPlayerOptions options)
    {
        // The literal 0 and getContext() are passed to the player's options constructor as they
        // stand.
        mMediaPlayer = new MediaPlayer(options, externalLibraryDirectory, mNativeCrashListener, 0, getContext());
        mMediaPlayer.setScreenOnWhilePlaying(true);
        mMediaPlayer.setOnPreparedListener((MediaPlayer.OnPreparedListener)mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mOnMediaPlayerVideoSizeChangedListener);
        mMediaPlayer.setOnBufferingUpdateListener(mOnMediaPlayerBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);
    }

    /**
     * Resolves the asset through this view's Context, so the view must still be attached to a
     * valid Context.
     */
    @Override
    public void setAssetDataSource(String sourcePath){
        if (mMediaPlayer != null) {
            mMediaPlayer.setAssetDataSource(getContext(), sourcePath);
        }
    }

    /**
     * Each exception type is caught and only printed. The method returns normally whether or not
     * the source was accepted, so a failure shows up only in logs or in later player callbacks.
     */
    @Override
    public void setDataSource(String dataSource, int iSourceType, int type, Map<String, String> headers)
    {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(getContext(), dataSource, iSourceType, type, headers);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same catch-and-print handling as the other setDataSource overloads.
     */
    @Override
    public void setDataSource(String dataSource, int iSourceType)
    {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(dataSource, iSourceType);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The offset is forwarded as given; no range is checked here.
     */
    @Override
    public void setDataSource(String dataSource, int iSourceType, int iSourceOffset)
    {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(dataSource, iSourceType, iSourceOffset);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards offset and size unchanged, with the same catch-and-print handling of failures.
     */
    @Override
    public void setDataSource(String dataSource, int iSourceType, int iSourceOffset, int iSourceSize)
    {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setDataSource(dataSource, iSourceType, iSourceOffset, iSourceSize);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the array and the count separately; no check here ties iSourceSize to the array
     * length.
     */
    @Override
    public void setMultiDataSource(MediaSource pMultiMediaSource[], int iSourceSize)
    {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setMultiDataSource(pMultiMediaSource, iSourceSize);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setListener(VideoViewListener listener){
        mVideoViewListener = listener;
    }

    @Override
    public void setMediaDataListener(MediaDataListener listener){
        mMediaDataListener = listener;
    }


    /**
     * Blocking prepare. The current holder is attached first so the player has a display target,
     * or null if no surface exists yet, in which case surfaceCreated attaches it later.
     */
    @Override
    public void prepare()
    {
        try
        {
            if (mMediaPlayer != null)
            {
                mMediaPlayer.setDisplay(mCurrentSurfaceHolder);
                mMediaPlayer.prepare();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareAsync()
    {
        try
        {
            if (mMediaPlayer != null)
            {
                mMediaPlayer.setDisplay(mCurrentSurfaceHolder);
                mMediaPlayer.prepareAsync();
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the display first, like the other prepare variants.
     */
    @Override
    public void prepareAsyncToPlay()
    {
        try
        {
            if (mMediaPlayer != null)
            {
                mMediaPlayer.setDisplay(mCurrentSurfaceHolder);
                mMediaPlayer.prepareAsyncToPlay();
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * nMsec is a start position in milliseconds, passed through to the player.
     */
    @Override
    public void prepareAsyncWithStartPos(int nMsec)
    {
        try
        {
            if (mMediaPlayer != null)
            {
                mMediaPlayer.setDisplay(mCurrentSurfaceHolder);
                mMediaPlayer.prepareAsyncWithStartPos(nMsec);
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Also forwards the autoPlay flag alongside the start position.
     */
    @Override
    public void prepareAsyncWithStartPos(final int nMsec, final boolean bAutoPlay)
    {
        try
        {
            if (mMediaPlayer != null)
            {
                mMediaPlayer.setDisplay(mCurrentSurfaceHolder);
                mMediaPlayer.prepareAsyncWithStartPos(nMsec, bAutoPlay);
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * An IllegalStateException, for example calling this in a state the player rejects, is printed
     * rather than thrown.
     */
    @Override
    public void start()
    {
        try
        {
            if (mMediaPlayer != null)
            {
                mMediaPlayer.start();
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same guard and catch pattern as start.
     */
    @Override
    public void pause()
    {
        try
        {
            if (mMediaPlayer != null)
            {
                mMediaPlayer.pause();
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * msec is forwarded unchanged.
     */
    @Override
    public void seekTo(int msec)
    {
        try
        {
            if (mMediaPlayer != null)
            {
                mMediaPlayer.seekTo(msec);
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Forwards both the position and the autoPlay flag.
     */
    @Override
    public void seekTo(final int msec, final boolean autoPlay)
    {
        try
        {
            if (mMediaPlayer != null)
            {
                mMediaPlayer.seekTo(msec, autoPlay);
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Asynchronous seek; completion is reported through OnSeekComplete on the view listener.
     */
    @Override
    public void seekToAsync(final int msec)
    {
        try
        {
            if (mMediaPlayer != null)
            {
                mMediaPlayer.seekToAsync(msec);
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void seekToAsync(final int msec, final boolean autoPlay)
    {
        try
        {
            if (mMediaPlayer != null)
            {
                mMediaPlayer.seekToAsync(msec, autoPlay);
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Forwards all three flags unchanged.
     */
    @Override
    public void seekToAsync(final int msec, final boolean autoPlay, final boolean forceReload)
    {
        try
        {
            if (mMediaPlayer != null)
            {
                mMediaPlayer.seekToAsync(msec, autoPlay, forceReload);
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * sourceIndex presumably refers to an entry given to setMultiDataSource; no bounds check is
     * done here.
     */
    @Override
    public void seekToSource(final int sourceIndex)
    {
        try
        {
            if (mMediaPlayer != null)
            {
                mMediaPlayer.seekToSource(sourceIndex);
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Stops playback but keeps the player object, unlike release.
     */
    @Override
    public void stop(boolean isFastStop)
    {
        try
        {
            if (mMediaPlayer != null)
            {
                mMediaPlayer.stop(isFastStop);
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The three recording calls use the same null guard and IllegalStateException catch as the
     * playback controls.
     */
    @Override
    public void backWardRecordAsync(String filePath){
        try
        {
            if (mMediaPlayer != null)
            {
                mMediaPlayer.backWardRecordAsync(filePath);
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void backWardForWardRecordStart(){
        try
        {
            if (mMediaPlayer != null)
            {
                mMediaPlayer.backWardForWardRecordStart();
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void backWardForWardRecordEndAsync(String filePath){
        try
        {
            if (mMediaPlayer != null)
            {
                mMediaPlayer.backWardForWardRecordEndAsync(filePath);
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Not wrapped in a try, so any exception from the player propagates to the caller.
     */
    @Override
    public void grabDisplayShot(String path)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.grabDisplayShot(path);
        }
    }

    /**
     * After this, mMediaPlayer is null. Every other method becomes a no-op or returns its default,
     * and initialize can build a new player.
     */
    @Override
    public void release()
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Returns 0 when no player exists, so callers cannot tell position 0 apart from having no
     * player.
     */
    @Override
    public int getCurrentPosition()
    {
        if (mMediaPlayer != null)
        {
            return mMediaPlayer.getCurrentPosition();
        }
        else
        {
            return 0;
        }
    }

    /**
     * Returns 0 without a player, the same default as getCurrentPosition.
     */
    @Override
    public int getDuration()
    {
        if (mMediaPlayer != null)
        {
            return mMediaPlayer.getDuration();
        }
        else
        {
            return 0;
        }
    }

    /**
     * Returns 0 as a long when there is no player.
     */
    @Override
    public long getDownLoadSize()
    {
        if (mMediaPlayer != null)
        {
            return mMediaPlayer.getDownLoadSize();
        }
        else
        {
            return 0;
        }
    }


    @Override
    public int getCurrentDB(){
        if (mMediaPlayer != null)
        {
            return mMediaPlayer.getCurrentDB();
        }
        else
        {
            return 0;
        }
    }

    /**
     * Returns false without a player, so a released view reads as not playing.
     */
    @Override
    public boolean isPlaying()
    {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        else
        {
            return false;
        }
    }

    /**
     * Forwards to the player's setGPUImageFilter with the type and its single string parameter.
     */
    @Override
    public void setFilter(int nFilterType, String strParam0){
        if (mMediaPlayer != null) {
            mMediaPlayer.setGPUImageFilter(nFilterType, strParam0);
        }
    }


    @Override
    public void setVolume(float volume){
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume);
        }
    }

    @Override
    public void setPlayRate(float rate){
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlayRate(rate);
        }
    }

    @Override
    public void setLooping(boolean loop){
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(loop);
        }
    }

    @Override
    public void setVariablePlayRateOn(boolean on){
        if (mMediaPlayer != null) {
            mMediaPlayer.setVariablePlayRateOn(on);
        }
    }

    /**
     * Returns -1 when there is no player; otherwise it returns whatever state value the player
     * reports.
     */
    @Override
    public int getPlayerState(){
        if (mMediaPlayer != null) {
            return mMediaPlayer.getPlayerState();
        }
        return -1;
    }


    @Override
    public void setVideoScalingMode(int scalingMode){
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoScalingMode(scalingMode);
        }
    }

    @Override
    public void setVideoScaleRate(float scaleRate){
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoScaleRate(scaleRate);
        }
    }

    @Override
    public void setVideoRotationMode(int degrees){
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoRotationMode(degrees);
        }
    }

    @Override
    public void setVideoMaskMode(int maskMode){
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoMaskMode(maskMode);
        }
    }

    @Override
    public void setAudioUserDefinedEffect(int nEffect){
        if (mMediaPlayer != null) {
            mMediaPlayer.setAudioUserDefinedEffect(nEffect);
        }
    }

    @Override
    public void setAudioEqualizerStyle(int nStyle){
        if (mMediaPlayer != null) {
            mMediaPlayer.setAudioEqualizerStyle(nStyle);
        }
    }

    @Override
    public void setAudioReverbStyle(int nReverbStyle){
        if (mMediaPlayer != null) {
            mMediaPlayer.setAudioReverbStyle(nReverbStyle);
        }
    }

    @Override
    public void setAudioPitchSemiTones(int nRatePercent){
        if (mMediaPlayer != null) {
            mMediaPlayer.setAudioPitchSemiTones(nRatePercent);
        }
    }

    @Override
    public void enableVAD(boolean bEnable)
    {
        if (mMediaPlayer != null) {
            mMediaPlayer.enableVAD(bEnable);
        }
    }

    @Override
    public void setAGC(int nLevel)
    {
        if (mMediaPlayer != null) {
            mMediaPlayer.setAGC(nLevel);
        }
    }

    /**
     * The width and height arguments are not used. The method only re-attaches the holder recorded
     * by the surface callbacks, which may be null.
     */
    @Override
    public void refreshViewContainer(int width, int height)
    {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(mCurrentSurfaceHolder);
        }
    }

    /**
     * The single-argument form forwards a load size of 0.
     */
    @Override
    public void preLoadDataSource(String source)
    {
        if (mMediaPlayer != null) {
            mMediaPlayer.preLoadDataSource(source, 0);
        }
    }

    /**
     * loadSise is passed through unchanged.
     */
    @Override
    public void preLoadDataSource(String source, int loadSise)
    {
        if (mMediaPlayer != null) {
            mMediaPlayer.preLoadDataSource(source, loadSise);
        }
    }

    /**
     * Forwards to the player's reset and keeps the player instance.
     */
    @Override
    public void reset()
    {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    @Override
    public void resetDataSource()
    {
        if (mMediaPlayer != null) {
            mMediaPlayer.resetDataSource();
        }
    }

    /**
     * Calls a static utility and does not touch mMediaPlayer, so it gives an answer even before
     * initialize.
     */
    @Override
    public boolean isSupportH265(){
        return ConstantsUtils.isH265EncoderSupport();
    }

    /**
     * Returns this SurfaceView so callers can add it to a layout through the interface.
     */
    @Override
    public View getView(){
        return this;
    }
}
