package android.slkmedia.mediaplayer.gpuimage;

/** Amaro: lifted shadows, warm light. The directory of its lookup images is accepted; the tone is computed. */
public class GPUImageAmaroFilter extends GPUImageFilter {
    public GPUImageAmaroFilter(String assetDir) {
        super(NO_FILTER_VERTEX_SHADER, color("clamp(c.rgb * 0.9 + vec3(0.1, 0.08, 0.05), 0.0, 1.0)"));
    }
}
