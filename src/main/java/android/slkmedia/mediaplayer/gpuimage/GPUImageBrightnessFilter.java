/*
 * Adds 0.1 to every channel and clamps to 1.0, so 0.95 becomes 1.0.
 */
package android.slkmedia.mediaplayer.gpuimage;

/** Brightness raised by 0.1. */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    public GPUImageBrightnessFilter() {
        super(NO_FILTER_VERTEX_SHADER, color("clamp(c.rgb + 0.1, 0.0, 1.0)"));
    }
}
