package android.slkmedia.mediaplayer.gpuimage;

/** Vertex and texture coordinates for the full-screen quad (triangle strip). */
public class TextureRotationUtil {
    public static final float[] CUBE = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

    // Corner order of the texture coordinates for each mode: 0 bottom-left, 1 bottom-right, 2 top-left, 3 top-right.
    private static final int[][] CORNERS = {
            {0, 1, 2, 3}, {1, 3, 0, 2}, {2, 0, 3, 1}, {2, 3, 0, 1},
            {1, 0, 3, 2}, {0, 2, 1, 3}, {3, 1, 2, 0}, {3, 2, 1, 0}};

    /** Writes into out (8 floats) the coordinates of the crop rectangle (left, top, right, bottom) turned by mode. */
    public static void calculateCropTextureCoordinates(GPUImageRotationMode mode, float left, float top, float right, float bottom, float[] out) {
        float[] corner = {left, top, right, top, left, bottom, right, bottom};
        int[] order = CORNERS[mode.ordinal()];
        for (int i = 0; i < 4; i++) {
            out[2 * i] = corner[2 * order[i]];
            out[2 * i + 1] = corner[2 * order[i] + 1];
        }
    }
}
