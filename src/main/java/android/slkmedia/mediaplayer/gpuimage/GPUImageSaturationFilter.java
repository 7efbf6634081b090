/*
 * Pushes each channel 1.5 times further from its luma-weighted grey, clamped; a channel 0.1 above
 * the grey ends 0.15 above it.
 */
package android.slkmedia.mediaplayer.gpuimage;

/** Saturation raised by 1.5. */
public class GPUImageSaturationFilter extends GPUImageFilter {
    public GPUImageSaturationFilter() {
        super(NO_FILTER_VERTEX_SHADER, color("clamp(mix(vec3(dot(c.rgb, vec3(0.2125, 0.7154, 0.0721))), c.rgb, 1.5), 0.0, 1.0)"));
    }
}
