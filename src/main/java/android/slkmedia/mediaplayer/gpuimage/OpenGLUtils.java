/*
 * Wraps raw GLES 2 calls to build the programs, textures and frame buffers the filters use. A
 * frame buffer is returned as a {framebuffer, texture} pair, and deleteFrameBuffer takes that same
 * pair. Every method needs a current GL context.
 */
package android.slkmedia.mediaplayer.gpuimage;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/** GL helpers for the filters: shader programs, textures and frame buffers. */
public class OpenGLUtils {
    /**
     * Returns the shader handle without reading the compile status.
     */
    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * The shaders are deleted after linking; GL frees them only when the program itself is
     * deleted.
     */
    public static int loadProgram(String vertex, String fragment) {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertex);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragment);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        return program;
    }

    /**
     * Uses linear filtering with clamped edges and leaves the new texture bound to target.
     */
    private static int newTexture(int target) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(target, tex[0]);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return tex[0];
    }

    /** A texture for a SurfaceTexture (GL_TEXTURE_EXTERNAL_OES). */
    public static int getExternalOESTextureID() {
        return newTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    /** A frame buffer with an RGBA texture of the given size: returns {framebuffer, texture}. */
    public static int[] newFrameBuffer(int width, int height) {
        // glTexImage2D acts on the texture newTexture left bound; null data allocates storage
        // without contents.
        int texture = newTexture(GLES20.GL_TEXTURE_2D);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        int[] fb = new int[1];
        GLES20.glGenFramebuffers(1, fb, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fb[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        // Resets the binding to the default frame buffer, which replaces any frame buffer the
        // caller had bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return new int[]{fb[0], texture};
    }

    /**
     * A null pair does nothing; otherwise the pair must be {framebuffer, texture}.
     */
    public static void deleteFrameBuffer(int[] fbo) {
        if (fbo == null) return;
        GLES20.glDeleteFramebuffers(1, fbo, 0);
        // Offset 1 deletes the texture stored in the second slot.
        GLES20.glDeleteTextures(1, fbo, 1);
    }
}
