/*
 * Wraps a native overlay image that can be blended onto a texture, with an init and destroy
 * lifecycle tracked by isInited. setOverlay called before init only stores the URL, and init
 * applies it right after Native_Setup. Both blendTo forms return the input texture id untouched
 * until init has run.
 */
package android.slkmedia.mediaeditengine;

import com.facebook.soloader.SoLoader;

public class GPUOverlay
{
    private native static final void Native_Init ();

    static
    {
        SoLoader.loadLibrary("ffmpeg_ypp");
        SoLoader.loadLibrary("MediaStreamer");

        Native_Init ();
    }

    private final static String TAG = "GPUOverlay";
    private long mNativeContext = 0;

    /**
     * isInited makes init and destroy idempotent; mImageUrlForInit keeps the last URL given while
     * not initialised.
     */
    private boolean isInited = false;
    private String mImageUrlForInit = null;

    public GPUOverlay()
    {
        isInited = false;
        mImageUrlForInit = null;
    }

    public void init()
    {
        if (isInited)
            return;

        Native_Setup ();
        isInited = true;
        // destroy does not clear mImageUrlForInit, so a later init reapplies the last URL given
        // while not initialised.
        if (mImageUrlForInit != null)
            setOverlay(mImageUrlForInit);
    }

    public void destroy()
    {
        if (!isInited)
            return;

        Native_Finalize ();
        isInited = false;
    }

    public void setOverlay(String imageUrl)
    {
        if (isInited)
            Native_SetOverlay(imageUrl);
        else
            mImageUrlForInit = imageUrl;
    }

    /**
     * Short form with blend_mode 0, opacity 1.0 and no flips; returns the id Native_BlendTo gives
     * back, or texture_id unchanged when not initialised.
     */
    public int blendTo(int texture_id, int tex_width, int tex_height, int textureStride, int rotation)
    {
        if (isInited)
            return Native_BlendTo(texture_id,  tex_width,  tex_height,  textureStride,  rotation, 0, 1.0f, false, false);
        else
            return texture_id;
    }

    /**
     * Full form, with the same fallback of returning texture_id unchanged before init.
     */
    public int blendTo(int texture_id, int tex_width, int tex_height, int textureStride, int rotation, int blend_mode, float opacity, boolean flip_vertically, boolean flip_horizontal)
    {
        if (isInited)
            return Native_BlendTo(texture_id, tex_width,  tex_height,  textureStride,  rotation, blend_mode,  opacity, flip_vertically, flip_horizontal);
        else
            return texture_id;
    }
    private final native void Native_Setup();
    private final native void Native_Finalize();
    private native void Native_SetOverlay(String imageUrl);
    private native int Native_BlendTo(int texture_id, int tex_width, int tex_height, int textureStride, int rotation, int blend_mode, float opacity, boolean flip_vertically, boolean flip_horizontal);
}
