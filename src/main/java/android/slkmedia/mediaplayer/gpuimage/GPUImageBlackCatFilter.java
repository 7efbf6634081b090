/*
 * Stretches each channel by 1.3 around mid-grey, then drops it 0.1, so 0.5 becomes 0.4.
 */
package android.slkmedia.mediaplayer.gpuimage;

/** Black cat: dark, high-contrast tones. */
public class GPUImageBlackCatFilter extends GPUImageFilter {
    public GPUImageBlackCatFilter() {
        super(NO_FILTER_VERTEX_SHADER, color("clamp((c.rgb - 0.5) * 1.3 + 0.4, 0.0, 1.0)"));
    }
}
