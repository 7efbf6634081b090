/*
 * Wraps one MediaPlayer for a texture-backed video view, holding the player, the Surface built
 * from a SurfaceTexture, and the caller's listeners. initialize creates the player and registers
 * the forwarding listener fields at the bottom, which pass player events to VideoViewListener and
 * SEI data to MediaDataListener. setSurfaceTexture builds or tears down the Surface, and every
 * prepare variant hands the current Surface to the player before preparing. Almost every method
 * checks for a player first, so calls made before initialize or after release do nothing, and many
 * methods print caught exceptions instead of throwing them. A working order is initialize, a data
 * source, the surface, a prepare call, start, then release.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public  class NativeGLVideoTextureView implements VideoTextureViewInterface
{
	/**
	 * Stays null until initialize or setMediaPlayer runs, and release sets it back to null; the
	 * null checks throughout depend on this.
	 */
	private MediaPlayer mMediaPlayer=null;
	/**
	 * Stays null until setSurfaceTexture gets a valid texture, so a prepare call made earlier
	 * hands the player a null surface.
	 */
	private Surface mSurface=null;
    private VideoViewListener mVideoViewListener=null;
    private MediaDataListener mMediaDataListener=null;
    /**
     * Kept only in this field after being set; it reaches the player only if setSoundLevelListener
     * runs while a player exists, so call that method after initialize.
     */
    private SoundLevelListener soundLevelListener;


    public void Setup(){


    }
    public void Finalize(){

    }
	/////////////////////////////////////////////////////
	//SurfaceTextureListener
	//SurfaceTexture准备就绪
	@Override
	public void setSurfaceTexture(SurfaceTexture st,int width,int height) {
		// A texture is usable only when it is non-null and both sides are positive: 1280x720
		// builds a new Surface and attaches it, while 0x720 or a null texture takes the teardown
		// branch.
		if(st!=null&&width>0&&height>0){
			mSurface = new Surface(st);
            if(mMediaPlayer!=null)
			    mMediaPlayer.setSurface(mSurface);
		}else{
            // The player is detached before the Surface is released, so the player is never left
            // holding a released surface.
            if(mMediaPlayer!=null)
                mMediaPlayer.setSurface(null);
            if(mSurface!=null){
                mSurface.release();
                mSurface=null;
            }
		}
	}

    /**
     * The texture and size arguments are not used; the player is told to resize the Surface it
     * already holds.
     */
    public void resizeSurfaceTexture(SurfaceTexture surface, int width, int height){
        if(mMediaPlayer!=null)
            mMediaPlayer.resizeSurface(mSurface);
    }
    /////////////////////////////////////////////////////
    @Override
    public int getPlayerState(){
        // -1 is the value returned when no player exists.
        return mMediaPlayer!=null?mMediaPlayer.getPlayerState():-1;
    }
    //新建player
	public void initialize(String userAgent,OnNativeCrashListener callback,Context ac)
	{
		// Builds the player, then registers seven listener fields, so every player event goes
		// through the forwarders defined below. The Context argument is not passed to this
		// constructor.
		mMediaPlayer=new MediaPlayer(userAgent,callback);
        mMediaPlayer.setScreenOnWhilePlaying(true);

        mMediaPlayer.setOnPreparedListener(mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnVideoSizeChangedListener(
                mOnMediaPlayerVideoSizeChangedListener);

        mMediaPlayer.setOnBufferingUpdateListener(mOnMediaPlayerBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);
	}

	/**
	 * Same registration as the other initialize; only the constructor differs, taking the options,
	 * the value 0 and the context.
	 */
	public void initialize(MediaPlayer.MediaPlayerOptions mediaPlayerOptions,String userAgent,OnNativeCrashListener callback,Context ac)
	{
		mMediaPlayer=new MediaPlayer(mediaPlayerOptions,userAgent,callback,0,ac);		
        mMediaPlayer.setScreenOnWhilePlaying(true);

        mMediaPlayer.setOnPreparedListener(mOnMediaPlayerPreparedListener);
        mMediaPlayer.setOnErrorListener(mOnMediaPlayerOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnMediaPlayerOnInfoListener);
        mMediaPlayer.setOnCompletionListener(mOnMediaPlayerCompletionListener);
        mMediaPlayer.setOnVideoSizeChangedListener(
                mOnMediaPlayerVideoSizeChangedListener);

        mMediaPlayer.setOnBufferingUpdateListener(mOnMediaPlayerBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnMediaPlayerSeekCompleteListener);
	}
	/**
	 * No exception handling here, unlike the other data source setters.
	 */
	public void setAssetDataSource(Context ac,String path){
        if(mMediaPlayer!=null){
            mMediaPlayer.setAssetDataSource(ac,path);
        }
    }
    //设置文件路径
	public void setDataSource(Context ac,String path,int offset,int size,Map<String, String> headers)
	{
        // Each of the four exception types is printed and swallowed, so the caller gets no return
        // value or exception when the source is rejected.
        if(mMediaPlayer!=null){
            try {
                mMediaPlayer.setDataSource(ac,path,offset,size,headers);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            } catch (SecurityException e)
            {
                e.printStackTrace();
            } catch (IOException e){
                e.printStackTrace();
            }
        }
	}
    /**
     * Same swallow-and-print pattern as the overload above, with a path and an int type.
     */
    public void setDataSource(String path,int type){
        if(mMediaPlayer!=null){
            try {
                mMediaPlayer.setDataSource(path,type);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            } catch (SecurityException e)
            {
                e.printStackTrace();
            } catch (IOException e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Same pattern, forwarding a path and two ints unchanged.
     */
    public void setDataSource(String path,int param1,int param2){
        if(mMediaPlayer!=null){
            try {
                mMediaPlayer.setDataSource(path,param1,param2);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            } catch (SecurityException e)
            {
                e.printStackTrace();
            } catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern; the four arguments are forwarded in the order received.
     */
    public void setDataSource(String userAgent,int param1,int param2,int param3){
        if(mMediaPlayer!=null){
            try {
                mMediaPlayer.setDataSource(userAgent,param1,param2,param3);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            } catch (SecurityException e)
            {
                e.printStackTrace();
            } catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the whole source array and type through, with the same exception handling as the
     * single-source setters.
     */
    public void setMultiDataSource(MediaSource[] msources,int type){
        if(mMediaPlayer!=null){
            try {
                mMediaPlayer.setMultiDataSource(msources,type);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            } catch (SecurityException e)
            {
                e.printStackTrace();
            } catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The forwarders read this field when each event fires, so replacing it takes effect on the
     * next event, and null silences them.
     */
    public void setListener(VideoViewListener listener){
        mVideoViewListener=listener;
    }

    /**
     * Read only by onVideoSEI in the info forwarder; null drops SEI data.
     */
    public void setMediaDataListener(MediaDataListener listener){
        mMediaDataListener=listener;
    }
	//异步等待准备
	public void prepareAsync()
	{
		// The Surface is handed over again here so that a texture arriving after initialize is
		// used; if none has arrived, null is passed.
		try{
            if(mMediaPlayer!=null) {
                mMediaPlayer.setSurface(mSurface);
                mMediaPlayer.prepareAsync();
            }
		}catch (IllegalStateException e){
				e.printStackTrace();
		}
	}
	/**
	 * Same surface handoff as prepareAsync before the play-after-prepare variant.
	 */
	public void prepareAsyncToPlay()
	{

		try{
            if(mMediaPlayer!=null) {
                mMediaPlayer.setSurface(mSurface);
                mMediaPlayer.prepareAsyncToPlay();
            }
		}catch (IllegalStateException e){
				e.printStackTrace();
		}
	}

	/**
	 * Attaches the surface, then prepares with a start position in milliseconds.
	 */
	public void prepareAsyncWithStartPos(int millisec)
	{
		try{
            if(mMediaPlayer!=null){
                mMediaPlayer.setSurface(mSurface);
                mMediaPlayer.prepareAsyncWithStartPos(millisec);
            }

		}catch (IllegalStateException e){
				e.printStackTrace();
		}
		
	}

	/**
	 * Like the overload above, plus the play flag passed through unchanged.
	 */
	public void prepareAsyncWithStartPos(int millisec, boolean play)
	{		
		try{
            if(mMediaPlayer!=null){
                mMediaPlayer.setSurface(mSurface);
                mMediaPlayer.prepareAsyncWithStartPos(millisec, play);
            }

		}catch (IllegalStateException e){
				e.printStackTrace();
		}		
	}

	/**
	 * The synchronous variant, which also catches IOException from the player.
	 */
	public void prepare()
	{
		try{			
			if(mMediaPlayer!=null){
				mMediaPlayer.setSurface(mSurface);
				mMediaPlayer.prepare();
			}

		}catch (IOException e){
				e.printStackTrace();
		}catch (IllegalStateException e){
				e.printStackTrace();
		}		
	}

	/**
	 * Printing and swallowing IllegalStateException means a start in the wrong state fails
	 * silently.
	 */
	public void start()
	{
		try{
            if(mMediaPlayer!=null)
			    mMediaPlayer.start();
		}catch (IllegalStateException e){
				e.printStackTrace();
		}
	}

	public void pause()
	{
		try{
            if(mMediaPlayer!=null)
			    mMediaPlayer.pause();
		}catch (IllegalStateException e){
				e.printStackTrace();
		}
	}

	/**
	 * Position in milliseconds, forwarded unchanged; state errors are printed only.
	 */
	public void seekTo(int millisec)
	{
		try{
            if(mMediaPlayer!=null)
			    mMediaPlayer.seekTo(millisec);
		}catch (IllegalStateException e){
				e.printStackTrace();
		}		
	}

	/**
	 * Adds the key-frame flag, passed through unchanged.
	 */
	public void seekTo(int millisec, boolean seekkeyframe)
	{
		try{
            if(mMediaPlayer!=null)
			    mMediaPlayer.seekTo(millisec,seekkeyframe);
		}catch (IllegalStateException e){
				e.printStackTrace();
		}
	}

	/**
	 * The async seek overloads differ only in which flags they forward.
	 */
	public void seekToAsync(int msec)
	{
		try{
            if(mMediaPlayer!=null) {
                mMediaPlayer.seekToAsync(msec);
            }
		}catch (IllegalStateException e){
				e.printStackTrace();
		}		
	}

	public void seekToAsync(int msec, boolean flush)
	{
		try{
            if(mMediaPlayer!=null) {
                mMediaPlayer.seekToAsync(msec, flush);
            }
		}catch (IllegalStateException e){
				e.printStackTrace();
		}
	}

	public void seekToAsync(int msec, boolean flush, boolean seekkeyframe)
	{
		try{
            if(mMediaPlayer!=null) {
                mMediaPlayer.seekToAsync(msec, flush, seekkeyframe);
            }
		}catch (IllegalStateException e){
				e.printStackTrace();
		}
	}

	/**
	 * Forwards a position value to seekToSource; the same print-only handling applies.
	 */
	public void seekToSource(int position)
	{
		try{
            if(mMediaPlayer!=null) {
                mMediaPlayer.seekToSource(position);
            }
		}catch (IllegalStateException e){
				e.printStackTrace();
		}		
	}

	/**
	 * The flush flag goes straight to the player's stop.
	 */
	public void stop(boolean flush)
	{
		try{
            if(mMediaPlayer!=null) {
                mMediaPlayer.stop(flush);
            }
		}catch (IllegalStateException e){
				e.printStackTrace();
		}		
	}

    /**
     * Backward-recording calls forward file names unchanged and swallow IllegalStateException like
     * the playback controls.
     */
    public void backWardRecordAsync(String fileName){
        try{
            if(mMediaPlayer!=null) {
                mMediaPlayer.backWardRecordAsync(fileName);
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    public void backWardForWardRecordStart(){
        try{
            if(mMediaPlayer!=null) {
                mMediaPlayer.backWardForWardRecordStart();
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    public void backWardForWardRecordEndAsync(String fileName){
        try{
            if(mMediaPlayer!=null) {
                mMediaPlayer.backWardForWardRecordEndAsync(fileName);
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * Not wrapped in try, so any exception from the player reaches the caller, unlike the
     * recording calls above.
     */
    public void accurateRecordStart(String fileName){
        if(mMediaPlayer!=null){
            this.mMediaPlayer.accurateRecordStart(fileName);
        }
    }

    public void accurateRecordStart(MediaPlayer.AccurateRecorderOptions accurateRecorderOptions){
        if(mMediaPlayer!=null){
            // Unpacks eight option fields into positional arguments; a null options object throws
            // NullPointerException here when a player exists.
            this.mMediaPlayer.accurateRecordStart(
                    accurateRecorderOptions.publishUrl,
                    accurateRecorderOptions.hasVideo,
                    accurateRecorderOptions.hasAudio,
                    accurateRecorderOptions.publishVideoWidth,
                    accurateRecorderOptions.publishVideoHeight,
                    accurateRecorderOptions.publishBitrateKbps,
                    accurateRecorderOptions.publishFps,
                    accurateRecorderOptions.publishMaxKeyFrameIntervalMs);
        }
    }
    public void accurateRecordStop(boolean saveFile){
        if(mMediaPlayer!=null){
            this.mMediaPlayer.accurateRecordStop(saveFile);
        }
    }

    /**
     * Forwards the image path unchanged, with no exception handling.
     */
    public void grabDisplayShot(String imagePath){
        if(mMediaPlayer!=null){
            this.mMediaPlayer.grabDisplayShot(imagePath);
        }
    }
	
	public void release()
	{
		// Clearing the field turns every later call into a no-op or default. mSurface is not
		// touched here; only setSurfaceTexture with an invalid texture releases it.
		if(mMediaPlayer!=null){
			mMediaPlayer.release();
			mMediaPlayer=null;
		}
	}

	/**
	 * Returns 0 without a player, which matches a real position at the start of the media.
	 */
	public int getCurrentPosition()
	{
        if(mMediaPlayer!=null) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0 ;
	}

	/**
	 * 0 without a player, as with the position.
	 */
	public int getDuration()
	{
        if(mMediaPlayer!=null) {
            return mMediaPlayer.getDuration();
        }
        return 0 ;
	}
   /**
    * 0 without a player.
    */
   public long getDownLoadSize(){
        if(mMediaPlayer!=null) {
            return mMediaPlayer.getDownLoadSize();
        }
       return 0;
    }
	/**
	 * 0 without a player.
	 */
	public int getCurrentDB(){
	    if(mMediaPlayer!=null){
	        return mMediaPlayer.getCurrentDB();
        }
        return 0;
    }

	/**
	 * false without a player.
	 */
	public boolean isPlaying()
	{
        if(mMediaPlayer!=null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
	}

	/**
	 * Maps the filter call onto the player's setGPUImageFilter, passing type and parameter
	 * unchanged.
	 */
	public void setFilter(int filterType, String filterParam)
	{
        if(mMediaPlayer!=null)
		    mMediaPlayer.setGPUImageFilter(filterType,filterParam);		
	}

	/**
	 * A single volume value is forwarded.
	 */
	public void setVolume(float leftVolume)
	{
        if(mMediaPlayer!=null)
		    mMediaPlayer.setVolume(leftVolume);
	}

	/**
	 * The rate is forwarded without range checks.
	 */
	public void setPlayRate(float rate)
	{
        if(mMediaPlayer!=null)
		    mMediaPlayer.setPlayRate(rate);
	}

	public void setLooping(boolean looping)
	{
        if(mMediaPlayer!=null)
		    mMediaPlayer.setLooping(looping);
	}

    public void setVariablePlayRateOn(boolean looping)
    {
        if(mMediaPlayer!=null)
            mMediaPlayer.setVariablePlayRateOn(looping);
    }
    public void preLoadDataSource(String filePath,int streamType){
        if(mMediaPlayer!=null)
            mMediaPlayer.preLoadDataSource(filePath,streamType);
    }
    /**
     * This method and the video and audio setters after it forward one value each, with no
     * validation, and do nothing without a player.
     */
    public void setVideoScalingMode(int mode){
        if(mMediaPlayer!=null)
            mMediaPlayer.setVideoScalingMode(mode);
    }

    public void setVideoScaleRate(float rate){
        if(mMediaPlayer!=null)
            mMediaPlayer.setVideoScaleRate(rate);
    }

    public void setVideoRotationMode(int mode){
        if(mMediaPlayer!=null)
            mMediaPlayer.setVideoRotationMode(mode);
    }
    public void setVideoMaskMode(int mode){
        if(mMediaPlayer!=null)
            mMediaPlayer.setVideoMaskMode(mode);
    }

    public void setAudioUserDefinedEffect(int mode){
        if(mMediaPlayer!=null)
            mMediaPlayer.setAudioUserDefinedEffect(mode);
    }
    public void setAudioEqualizerStyle(int mode){
        if(mMediaPlayer!=null)
            mMediaPlayer.setAudioEqualizerStyle(mode);
    }
    public void setAudioReverbStyle(int mode){
        if(mMediaPlayer!=null)
            mMediaPlayer.setAudioReverbStyle(mode);
    }
    public void setAudioPitchSemiTones(int mode){
        if(mMediaPlayer!=null)
            mMediaPlayer.setAudioPitchSemiTones(mode);
    }

    public void enableVAD(boolean enable){
        if(mMediaPlayer!=null)
            mMediaPlayer.enableVAD(enable);
    }

    public void setAGC(int mode){
        if(mMediaPlayer!=null)
            mMediaPlayer.setAGC(mode);
    }
    /////////////////////////////////////////

    public void reset(){
        // Resets the player itself; resetDataSource below forwards the narrower player call.
        if(mMediaPlayer!=null)
            mMediaPlayer.reset();
    }

    public void resetDataSource(){
        if(mMediaPlayer!=null)
            mMediaPlayer.resetDataSource();
    }

    /**
     * Returns null before initialize or after release.
     */
    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        // Installs an outside player without registering the forwarding listeners, so its events
        // reach VideoViewListener only if the caller wires them.
        this.mMediaPlayer = mediaPlayer;
    }

    // 分贝监听
    public void setSoundLevelListener(SoundLevelListener soundLevelListener) {
        // Stored first, then forwarded only if a player exists.
        this.soundLevelListener = soundLevelListener;
        if(mMediaPlayer!=null)
            mMediaPlayer.setOnSoundLevelListener(soundLevelListener);
    }

    public  void setMute(boolean mute){
        if(mMediaPlayer!=null)
            mMediaPlayer.setMute(mute);
    }

    public void setNetReconnect(boolean netReconnect){
        if(mMediaPlayer!=null)
            mMediaPlayer.setNetReconnect(netReconnect);
    }


	/**
	 * Forwards preparation to the view listener without using the player argument.
	 */
	MediaPlayer.OnPreparedListener mOnMediaPlayerPreparedListener = new MediaPlayer.OnPreparedListener()
	{		
		@Override
		public void onPrepared(MediaPlayer mp)
		{

			if(mVideoViewListener!=null){
				mVideoViewListener.onPrepared();			
			}
		}		
	};
	

	/**
	 * Returns true whether or not a view listener is set.
	 */
	MediaPlayer.OnErrorListener mOnMediaPlayerOnErrorListener = new MediaPlayer.OnErrorListener()
	{		
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra)
		{

			if(mVideoViewListener!=null){
				mVideoViewListener.onError(what, extra);
			}
			return true;
		}		
	};
	

	/**
	 * onInfo returns true whether or not a view listener is set.
	 */
	MediaPlayer.OnInfoListener mOnMediaPlayerOnInfoListener = new MediaPlayer.OnInfoListener()
	{		
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra)
		{

			if(mVideoViewListener!=null){
                mVideoViewListener.onInfo(what, extra);
			}
			return true;
		}

        @Override
        public void onVideoSEI(MediaPlayer mp, byte[] sei, int type) {
            // SEI bytes and type go to MediaDataListener rather than VideoViewListener, so the two
            // listeners are independent.
            if(mMediaDataListener!=null){
                mMediaDataListener.onVideoSEI(sei,type);
            }
        }
    };
	

	/**
	 * Completion is forwarded without arguments.
	 */
	MediaPlayer.OnCompletionListener mOnMediaPlayerCompletionListener = new MediaPlayer.OnCompletionListener()
	{		
		@Override
		public void onCompletion(MediaPlayer mp)
		{

			if(mVideoViewListener!=null){
				mVideoViewListener.onCompletion();
			}
		}		
	};
	

	/**
	 * Width and height are forwarded unchanged.
	 */
	MediaPlayer.OnVideoSizeChangedListener mOnMediaPlayerVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener()
	{		
		@Override
		public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height)
		{

			if(mVideoViewListener!=null){
                mVideoViewListener.onVideoSizeChanged(width, height);
			}
		}
	};
	

	/**
	 * The buffering value is forwarded unchanged under the name present.
	 */
	MediaPlayer.OnBufferingUpdateListener mOnMediaPlayerBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener()
	{		
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int present)
		{

			if(mVideoViewListener!=null){
                mVideoViewListener.onBufferingUpdate(present);
			}
		}		
	};

    /**
     * Calls the view listener's OnSeekComplete method, spelled with a capital O.
     */
    MediaPlayer.OnSeekCompleteListener mOnMediaPlayerSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener()
    {
        @Override
        public void onSeekComplete(MediaPlayer mp)
        {

            if(mVideoViewListener!=null){
                mVideoViewListener.OnSeekComplete();
            }
        }
    };
}
