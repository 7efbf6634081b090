/*
 * GPUImageGroupFilter holds at most one filter per type in insertion order and applies them one
 * after another on the GL thread. Each filter writes into one of two frame buffers, which take
 * turns. On each step the input is first copied into the frame buffer. The filter is then drawn
 * over that copy with blending by a constant alpha, which is its intensity, and that frame
 * buffer's texture becomes the input to the next step. setGPUImageFilter and removeGPUImageFilter
 * create and destroy GL objects, so they need the same current context as draw.
 */
package android.slkmedia.mediaplayer.gpuimage;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A chain of filters, one per filter type (the types of GLVideoPreviewPlus.setFilter), each mixed
 * over its input with its intensity. Runs on the GL thread.
 */
public class GPUImageGroupFilter {
    /**
     * Insertion order is draw order, and setting a type again moves it to the end because it is
     * removed first.
     */
    private final Map<Integer, GPUImageFilter> mFilters = new LinkedHashMap<>();
    private final Map<Integer, Float> mIntensity = new LinkedHashMap<>();
    /**
     * Draws the unfiltered input under each filter so the blend has a base to mix with.
     */
    private final GPUImageFilter mCopy = new GPUImageFilter();
    private final FloatBuffer mCube = GPUImageInputFilter.asBuffer(TextureRotationUtil.CUBE);
    private final FloatBuffer mTex = GPUImageInputFilter.asBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
    private int[][] mFrameBuffers;
    private int mWidth = -1;
    private int mHeight = -1;

    /**
     * Types 1 to 16 are listed; any other value, 0 included, gets the pass-through RGB filter.
     */
    static GPUImageFilter newFilter(int type, String path) {
        switch (type) {
            case 1: return new GPUImageSketchFilter();
            case 2: return new GPUImageAmaroFilter(path);
            case 3: return new GPUImageAntiqueFilter();
            case 4: return new GPUImageBlackCatFilter();
            case 5: return new GPUImageBeautyFilter();
            case 6: return new GPUImageBrannanFilter(path);
            case 7: return new GPUImageN1977Filter(path);
            case 8: return new GPUImageBrooklynFilter(path);
            case 9: return new GPUImageCoolFilter();
            case 10: return new GPUImageCrayonFilter();
            case 11: return new GPUImageBrightnessFilter();
            case 12: return new GPUImageContrastFilter();
            case 13: return new GPUImageExposureFilter();
            case 14: return new GPUImageHueFilter();
            case 15: return new GPUImageSaturationFilter();
            case 16: return new GPUImageSharpenFilter();
            default: return new GPUImageRGBFilter();
        }
    }

    /**
     * Replaces any filter of the same type; init() here needs a current GL context.
     */
    public void setGPUImageFilter(int type, String path, float intensity) {
        removeGPUImageFilter(type);
        GPUImageFilter filter = newFilter(type, path);
        filter.init();
        mFilters.put(type, filter);
        mIntensity.put(type, intensity);
    }

    public void removeGPUImageFilter(int type) {
        GPUImageFilter old = mFilters.remove(type);
        mIntensity.remove(type);
        if (old != null) old.destroy();
    }

    /** Runs the texture through every filter and returns the resulting texture (the input when there is none). */
    public int draw(int textureId, int width, int height) {
        // With no filters the input texture is returned and no frame buffers are made.
        if (mFilters.isEmpty()) return textureId;
        // Both frame buffers are remade whenever the size changes, so their textures always match
        // width x height.
        if (mFrameBuffers == null || width != mWidth || height != mHeight) {
            destroyFrameBuffers();
            mFrameBuffers = new int[][]{OpenGLUtils.newFrameBuffer(width, height), OpenGLUtils.newFrameBuffer(width, height)};
            mWidth = width;
            mHeight = height;
        }
        if (!mCopy.mIsInitialized) mCopy.init();
        int i = 0;
        for (Map.Entry<Integer, GPUImageFilter> e : mFilters.entrySet()) {
            // The two buffers take turns: three filters write fb0, fb1, fb0, so no filter reads
            // the texture it writes.
            int[] fb = mFrameBuffers[i++ % 2];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fb[0]);
            GLES20.glViewport(0, 0, width, height);
            mCopy.onDrawFrame(textureId, mCube, mTex);
            GLES20.glEnable(GLES20.GL_BLEND);
            // Output = filter × intensity + copy × (1 − intensity); with intensity 0.3, copy 0.5
            // and filter 0.8 this gives 0.59.
            GLES20.glBlendColor(0f, 0f, 0f, mIntensity.get(e.getKey()));
            GLES20.glBlendFunc(GLES20.GL_CONSTANT_ALPHA, GLES20.GL_ONE_MINUS_CONSTANT_ALPHA);
            e.getValue().onOutputSizeChanged(width, height);
            e.getValue().onDrawFrame(textureId, mCube, mTex);
            GLES20.glDisable(GLES20.GL_BLEND);
            // The next filter reads this buffer's texture.
            textureId = fb[1];
        }
        // Leaves the default frame buffer bound, but the viewport is still width x height.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return textureId;
    }

    private void destroyFrameBuffers() {
        if (mFrameBuffers != null) for (int[] fb : mFrameBuffers) OpenGLUtils.deleteFrameBuffer(fb);
        mFrameBuffers = null;
    }

    /**
     * Needs the GL context the filters were made in.
     */
    public void destroy() {
        for (GPUImageFilter f : mFilters.values()) f.destroy();
        mFilters.clear();
        mIntensity.clear();
        if (mCopy.mIsInitialized) mCopy.destroy();
        destroyFrameBuffers();
    }
}
