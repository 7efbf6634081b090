/*
 * A filter is a GLES 2 program that draws a bound texture over a four-vertex strip into whatever
 * frame buffer is current. A filter is built from shader source and compiled on the GL thread by
 * init(). onDrawFrame then binds the texture to unit 0 and calls onDrawArraysPre so subclasses can
 * set their uniforms before drawing. Subclasses change only the fragment colour expression, or
 * they change the texture target and uniforms.
 */
package android.slkmedia.mediaplayer.gpuimage;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/** Base GL filter: draws a 2D texture through a shader program onto the current target. */
public class GPUImageFilter {
    /**
     * Passes the position through and hands the first two texture coordinates to the fragment
     * stage.
     */
    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\nvoid main(){ gl_Position = position; textureCoordinate = inputTextureCoordinate.xy; }";
    public static final String NO_FILTER_FRAGMENT_SHADER = color("c.rgb");

    /** A fragment shader whose output colour is {@code rgb}, an expression of the sampled colour c. */
    protected static String color(String rgb) {
        // The sampled alpha is kept as it is, and rgb is pasted in as GLSL text, so it must refer
        // to the sample by the name c.
        return "precision mediump float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\n"
                + "void main(){ vec4 c = texture2D(inputImageTexture, textureCoordinate); gl_FragColor = vec4(" + rgb + ", c.a); }";
    }

    private final String mVertexShader;
    private final String mFragmentShader;
    /**
     * The GL objects below are valid only after init() and only in the context current at that
     * time.
     */
    protected int mProgram;
    protected int mAttribPosition;
    protected int mAttribTextureCoordinate;
    protected int mUniformTexture;
    protected int mOutputWidth;
    protected int mOutputHeight;
    protected boolean mIsInitialized;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
    }

    /**
     * Needs a current GL context; the attribute and uniform names must match the shader source.
     */
    public void init() {
        mProgram = OpenGLUtils.loadProgram(mVertexShader, mFragmentShader);
        mAttribPosition = GLES20.glGetAttribLocation(mProgram, "position");
        mAttribTextureCoordinate = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate");
        mUniformTexture = GLES20.glGetUniformLocation(mProgram, "inputImageTexture");
        mIsInitialized = true;
    }

    /**
     * Only stores the size; the base class draws nothing with it.
     */
    public void onOutputSizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    /** Sets this filter's own uniforms before drawing. */
    protected void onDrawArraysPre() {
    }

    /**
     * The base class binds and unbinds this target around each draw.
     */
    protected int textureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    /**
     * Returns -1 without drawing before init(); both buffers must hold at least 8 floats (4
     * vertices of x,y).
     */
    public int onDrawFrame(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (!mIsInitialized) return -1;
        GLES20.glUseProgram(mProgram);
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mAttribTextureCoordinate);
        // A textureId of -1 draws with whatever texture is already bound to unit 0.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(textureTarget(), textureId);
            GLES20.glUniform1i(mUniformTexture, 0);
        }
        // This hook runs after glUseProgram, which glUniform calls need.
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mAttribPosition);
        GLES20.glDisableVertexAttribArray(mAttribTextureCoordinate);
        GLES20.glBindTexture(textureTarget(), 0);
        return 1;
    }

    /**
     * After this, onDrawFrame returns -1 until init() runs again.
     */
    public void destroy() {
        mIsInitialized = false;
        GLES20.glDeleteProgram(mProgram);
    }
}
