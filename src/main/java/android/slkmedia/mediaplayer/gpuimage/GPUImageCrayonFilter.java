/*
 * Rounds each channel to the nearest of seven levels 0, 1/6 … 1, so 0.3 becomes 2/6.
 */
package android.slkmedia.mediaplayer.gpuimage;

/** Crayon: posterised colours. */
public class GPUImageCrayonFilter extends GPUImageFilter {
    public GPUImageCrayonFilter() {
        super(NO_FILTER_VERTEX_SHADER, color("floor(c.rgb * 6.0 + 0.5) / 6.0"));
    }
}
