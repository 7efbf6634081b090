/*
 * Scales red by 0.9 and blue by 1.15, clamped, so blue 0.9 becomes 1.0.
 */
package android.slkmedia.mediaplayer.gpuimage;

/** Cool: a blue tint. */
public class GPUImageCoolFilter extends GPUImageFilter {
    public GPUImageCoolFilter() {
        super(NO_FILTER_VERTEX_SHADER, color("clamp(c.rgb * vec3(0.9, 1.0, 1.15), 0.0, 1.0)"));
    }
}
