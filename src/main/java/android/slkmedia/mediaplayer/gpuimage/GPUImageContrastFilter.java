/*
 * Stretches each channel by 1.2 around 0.5 and clamps it, so 0.7 becomes 0.74.
 */
package android.slkmedia.mediaplayer.gpuimage;

/** Contrast raised by 1.2. */
public class GPUImageContrastFilter extends GPUImageFilter {
    public GPUImageContrastFilter() {
        super(NO_FILTER_VERTEX_SHADER, color("clamp((c.rgb - 0.5) * 1.2 + 0.5, 0.0, 1.0)"));
    }
}
