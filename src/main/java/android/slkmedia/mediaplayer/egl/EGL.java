package android.slkmedia.mediaplayer.egl;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

/** An EGL14 context (GLES 2) made current on the calling thread, drawing into a SurfaceTexture or Surface. */
public class EGL {
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
    private EGLConfig mConfig;
    private EGLSurface mSurface = EGL14.EGL_NO_SURFACE;
    private SurfaceTexture mSurfaceTexture;

    /** Creates the display and context; a surface is attached later. */
    public boolean Egl_Initialize() {
        return Egl_Initialize(null, false);
    }

    /**
     * Creates the display and a context sharing sharedContext's objects (none when null);
     * recordable picks a config that a MediaCodec input surface accepts.
     */
    public boolean Egl_Initialize(EGLContext sharedContext, boolean recordable) {
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (!EGL14.eglInitialize(mDisplay, version, 0, version, 1)) return false;
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                recordable ? EGL_RECORDABLE_ANDROID : EGL14.EGL_NONE, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] num = new int[1];
        if (!EGL14.eglChooseConfig(mDisplay, attribs, 0, configs, 0, 1, num, 0) || num[0] == 0) return false;
        mConfig = configs[0];
        mContext = EGL14.eglCreateContext(mDisplay, mConfig, sharedContext == null ? EGL14.EGL_NO_CONTEXT : sharedContext, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        return mContext != EGL14.EGL_NO_CONTEXT;
    }

    /** Creates the context and attaches it to the given output. */
    public boolean Egl_Initialize(SurfaceTexture surfaceTexture) {
        return Egl_Initialize() && Egl_AttachToSurfaceTexture(surfaceTexture);
    }

    /** Makes the context current on a window surface for surfaceTexture; does nothing if already attached to it. */
    public boolean Egl_AttachToSurfaceTexture(SurfaceTexture surfaceTexture) {
        if (surfaceTexture == mSurfaceTexture && mSurface != EGL14.EGL_NO_SURFACE) return true;
        Egl_DetachFromSurfaceTexture();
        mSurface = EGL14.eglCreateWindowSurface(mDisplay, mConfig, surfaceTexture, new int[]{EGL14.EGL_NONE}, 0);
        mSurfaceTexture = surfaceTexture;
        return EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext);
    }

    /** Makes the context current on a window surface for surface (an encoder's input surface). */
    public boolean Egl_AttachToSurface(Surface surface) {
        Egl_DetachFromSurfaceTexture();
        mSurface = EGL14.eglCreateWindowSurface(mDisplay, mConfig, surface, new int[]{EGL14.EGL_NONE}, 0);
        return EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext);
    }

    /** Stamps the next swapped frame with this time in nanoseconds. */
    public void Egl_SetPresentationTime(long nsecs) {
        EGLExt.eglPresentationTimeANDROID(mDisplay, mSurface, nsecs);
    }

    public void Egl_DetachFromSurfaceTexture() {
        if (mSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(mDisplay, mSurface);
        }
        mSurface = EGL14.EGL_NO_SURFACE;
        mSurfaceTexture = null;
    }

    public boolean Egl_SwapBuffers() {
        return mSurface != EGL14.EGL_NO_SURFACE && EGL14.eglSwapBuffers(mDisplay, mSurface);
    }

    public void Egl_Terminate() {
        Egl_DetachFromSurfaceTexture();
        if (mContext != EGL14.EGL_NO_CONTEXT) EGL14.eglDestroyContext(mDisplay, mContext);
        if (mDisplay != EGL14.EGL_NO_DISPLAY) EGL14.eglTerminate(mDisplay);
        mContext = EGL14.EGL_NO_CONTEXT;
        mDisplay = EGL14.EGL_NO_DISPLAY;
    }
}
