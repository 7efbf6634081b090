/*
 * A SurfaceTexture's external texture is drawn through its transform matrix into this filter's own
 * 2D frame buffer. The 2D texture is returned so the 2D-only filters can sample it. Call
 * setTextureTransformMatrix before onDrawToTexture, because onDrawArraysPre uploads the stored
 * matrix during onDrawFrame. The frame buffer is made lazily and remade when the size changes.
 */
package android.slkmedia.mediaplayer.gpuimage;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** Copies a SurfaceTexture's external OES texture, through its transform matrix, into a 2D texture. */
public class GPUImageInputFilter extends GPUImageFilter {
    /**
     * The transform matrix is applied to the texture coordinate, not the position, to crop and
     * turn the frame.
     */
    private static final String VERTEX = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nuniform mat4 textureTransform;\n"
            + "varying vec2 textureCoordinate;\nvoid main(){ gl_Position = position; textureCoordinate = (textureTransform * inputTextureCoordinate).xy; }";
    /**
     * samplerExternalOES exists only with this extension, and the directive must come before any
     * other statement.
     */
    private static final String FRAGMENT = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\n"
            + "varying vec2 textureCoordinate;\nuniform samplerExternalOES inputImageTexture;\n"
            + "void main(){ gl_FragColor = texture2D(inputImageTexture, textureCoordinate); }";

    /**
     * This is the identity until a matrix is set, so the texture is drawn unchanged.
     */
    private final float[] mTransform = new float[16];
    private int mUniformTransform;
    private int[] mFrameBuffer;
    private int mFrameWidth = -1;
    private int mFrameHeight = -1;
    private final FloatBuffer mCube = asBuffer(TextureRotationUtil.CUBE);
    /**
     * These are the texture corners in the same vertex order as CUBE, so each one lands on the
     * matching screen corner.
     */
    private final FloatBuffer mTex = asBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

    public GPUImageInputFilter() {
        super(VERTEX, FRAGMENT);
        android.opengl.Matrix.setIdentityM(mTransform, 0);
    }

    /**
     * The buffer is direct and in native order because GLES20.glVertexAttribPointer reads it in
     * native code; 4 bytes are used for each float.
     */
    static FloatBuffer asBuffer(float[] values) {
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).position(0);
        return b;
    }

    @Override
    public void init() {
        super.init();
        // This must follow super.init(), which creates mProgram.
        mUniformTransform = GLES20.glGetUniformLocation(mProgram, "textureTransform");
    }

    @Override
    protected int textureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    /**
     * Copies the first 16 floats, so the caller may reuse its array.
     */
    public void setTextureTransformMatrix(float[] matrix) {
        System.arraycopy(matrix, 0, mTransform, 0, 16);
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glUniformMatrix4fv(mUniformTransform, 1, false, mTransform, 0);
    }

    /** Draws the OES texture into this filter's frame buffer (width x height) and returns its texture. */
    public int onDrawToTexture(int textureId, int width, int height) {
        // Reallocates only on the first call or when the size changes.
        if (mFrameBuffer == null || width != mFrameWidth || height != mFrameHeight) {
            OpenGLUtils.deleteFrameBuffer(mFrameBuffer);
            mFrameBuffer = OpenGLUtils.newFrameBuffer(width, height);
            mFrameWidth = width;
            mFrameHeight = height;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
        GLES20.glViewport(0, 0, width, height);
        onDrawFrame(textureId, mCube, mTex);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Index 1 of OpenGLUtils.newFrameBuffer's result is the colour texture.
        return mFrameBuffer[1];
    }

    @Override
    public void destroy() {
        // Frees the program and then the frame buffer; it needs the current context.
        super.destroy();
        OpenGLUtils.deleteFrameBuffer(mFrameBuffer);
        mFrameBuffer = null;
    }
}
