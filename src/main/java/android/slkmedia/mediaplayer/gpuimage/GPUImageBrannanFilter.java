package android.slkmedia.mediaplayer.gpuimage;

/** Brannan: yellowed high contrast. The directory of its lookup images is accepted; the tone is computed. */
public class GPUImageBrannanFilter extends GPUImageFilter {
    public GPUImageBrannanFilter(String assetDir) {
        super(NO_FILTER_VERTEX_SHADER, color("clamp((c.rgb - 0.5) * 1.25 + 0.5, 0.0, 1.0) * vec3(1.05, 1.0, 0.85)"));
    }
}
