/*
 * Outputs the grey 1 − (1 − luma)², which lifts the midtones, so luma 0.5 becomes 0.75.
 */
package android.slkmedia.mediaplayer.gpuimage;

/** Sketch: inverted-luminance pencil look. */
public class GPUImageSketchFilter extends GPUImageFilter {
    public GPUImageSketchFilter() {
        super(NO_FILTER_VERTEX_SHADER, color("vec3(1.0 - pow(1.0 - dot(c.rgb, vec3(0.299, 0.587, 0.114)), 2.0))"));
    }
}
