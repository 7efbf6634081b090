package android.slkmedia.mediaplayer.gpuimage;

/** Brooklyn: green-tinted fade. The directory of its lookup images is accepted; the tone is computed. */
public class GPUImageBrooklynFilter extends GPUImageFilter {
    public GPUImageBrooklynFilter(String assetDir) {
        super(NO_FILTER_VERTEX_SHADER, color("clamp(c.rgb * 0.9 + vec3(0.05, 0.1, 0.07), 0.0, 1.0)"));
    }
}
