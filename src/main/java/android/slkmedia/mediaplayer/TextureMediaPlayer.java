/*
 * Sends the library player's decoded video into an OpenGL external texture instead of a view, so a
 * renderer can draw the frames itself. The constructor creates the texture, a SurfaceTexture on it
 * and a Surface given to the player as its output, then installs its own size and info listeners.
 * Those listeners and onFrameAvailable record size, rotation and first-frame state under one lock,
 * and the getters read them under the same lock. release frees the player first, then the GL
 * objects.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.slkmedia.mediaplayer.gpuimage.OpenGLUtils;
import android.slkmedia.mediaplayer.nativehandler.OnNativeCrashListener;
import android.util.Log;
import android.view.Surface;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TextureMediaPlayer extends MediaPlayer implements SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "TextureMediaPlayer";

    public interface OnVideoFrameAvailableListener {
        public abstract void onVideoFrameAvailable();
    }

    public static class VideoSize {
        public int width = 0;
        public int height = 0;
    }

    public TextureMediaPlayer(MediaPlayerOptions options, String shortMediaCodecOptionsFilename, OnNativeCrashListener onNativeCrashListener, int nTextureId, Context context) {
        super(options, shortMediaCodecOptionsFilename, onNativeCrashListener, nTextureId, context);

        // Field initializers run after the super constructor and before this line. So
        // mInputTextureId is -1 here, and the listener objects used below already exist.
        if (mInputTextureId == -1) {
            mInputTextureId = OpenGLUtils.getExternalOESTextureID();
            mInputSurfaceTexture = new SurfaceTexture(mInputTextureId);
            // Frames the decoder writes to mInputSurface trigger onFrameAvailable. A renderer
            // latches them into the texture with updateTexImage while its GL context is current.
            mInputSurfaceTexture.setOnFrameAvailableListener(this);
            mInputSurface = new Surface(mInputSurfaceTexture);
        }
        super.setSurface(mInputSurface);
        super.setScreenOnWhilePlaying(true);
        super.setOnVideoSizeChangedListener(mOnMediaPlayerVideoSizeChangedListener);
        super.setOnInfoListener(mOnMediaPlayerInfoListener);
        mTextureMediaPlayerLock = new ReentrantLock();
    }

    public int getInputTextureId() {
        return mInputTextureId;
    }

    public SurfaceTexture getInputSurfaceTexture() {
        return mInputSurfaceTexture;
    }

    /**
     * Copies the size into one shared VideoSize and returns that same object each time, so the
     * next call overwrites what a caller kept. Both fields are 0 until the size listener has run.
     */
    public VideoSize getVideoSize() {
        mTextureMediaPlayerLock.lock();
        mVideoSize.width = mVideoWidth;
        mVideoSize.height = mVideoHeight;
        mTextureMediaPlayerLock.unlock();
        return mVideoSize;
    }

    public int getVideoRotate() {
        mTextureMediaPlayerLock.lock();
        int rotate = mVideoRotate;
        mTextureMediaPlayerLock.unlock();
        return rotate;
    }

    public boolean isVideoFrameAvailable() {
        mTextureMediaPlayerLock.lock();
        boolean rtn = gotFirstVideoFrame;
        mTextureMediaPlayerLock.unlock();
        return rtn;
    }

    /**
     * Called by SurfaceTexture for each new frame. The flag is set on the first frame and nothing
     * here clears it, and the listener runs outside the lock.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        mTextureMediaPlayerLock.lock();
        gotFirstVideoFrame = true;
        mTextureMediaPlayerLock.unlock();
        if (mOnVideoFrameAvailableListener != null) {
            mOnVideoFrameAvailableListener.onVideoFrameAvailable();
        }
    }

    public void setOnVideoFrameAvailableListener(OnVideoFrameAvailableListener listener) {
        mOnVideoFrameAvailableListener = listener;
    }

    @Override
    public void release() {
        // The player is released before the texture, SurfaceTexture and Surface it writes into.
        // glDeleteTextures acts on the GL context current on the calling thread. Resetting each
        // member to -1 or null makes a second release skip it.
        super.release();

        if (mInputTextureId != -1) {
            int[] textures = new int[1];
            textures[0] = mInputTextureId;
            GLES20.glDeleteTextures(1, textures, 0);
            mInputTextureId = -1;
        }

        if (mInputSurfaceTexture != null) {
            mInputSurfaceTexture.release();
            mInputSurfaceTexture = null;
        }

        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
    }

    private int mInputTextureId = -1;
    private SurfaceTexture mInputSurfaceTexture = null;
    private Surface mInputSurface = null;
    private Lock mTextureMediaPlayerLock = null;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private VideoSize mVideoSize = new VideoSize();
    private int mVideoRotate = 0;
    private boolean gotFirstVideoFrame = false;
    private OnVideoFrameAvailableListener mOnVideoFrameAvailableListener = null;

    //---------------------------------------------------------------//
    MediaPlayer.OnVideoSizeChangedListener mOnMediaPlayerVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
            mTextureMediaPlayerLock.lock();
            mVideoWidth = width;
            mVideoHeight = height;
            mTextureMediaPlayerLock.unlock();

            Log.d(TAG, "Width : " + String.valueOf(width));
            Log.d(TAG, "Height :" + String.valueOf(height));

            // Rendering is switched on once the video size is known.
            mediaPlayer.enableRender(true);
        }
    };

    MediaPlayer.OnInfoListener mOnMediaPlayerInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public void onVideoSEI(MediaPlayer mp, byte[] sei, int nSize) {}

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int nExtra) {
            // Only code 11000 is read, with the rotation in nExtra, and true is returned for every
            // code.
            if (what == 11000) { // video rotation info
                mTextureMediaPlayerLock.lock();
                mVideoRotate  = nExtra;
                mTextureMediaPlayerLock.unlock();
            }
            return true;
        }
    };
    //---------------------------------------------------------------//
}
