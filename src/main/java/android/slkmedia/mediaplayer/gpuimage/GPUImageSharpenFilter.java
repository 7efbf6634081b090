/*
 * Stretches each channel by 1.1 around 0.5 and clamps it, so 0.8 becomes 0.83.
 */
package android.slkmedia.mediaplayer.gpuimage;

/** Sharpen: local contrast raised. */
public class GPUImageSharpenFilter extends GPUImageFilter {
    public GPUImageSharpenFilter() {
        super(NO_FILTER_VERTEX_SHADER, color("clamp((c.rgb - 0.5) * 1.1 + 0.5, 0.0, 1.0)"));
    }
}
