package android.slkmedia.mediaplayer.gpuimage;

/** 1977: pink fade. The directory of its lookup images is accepted; the tone is computed. */
public class GPUImageN1977Filter extends GPUImageFilter {
    public GPUImageN1977Filter(String assetDir) {
        super(NO_FILTER_VERTEX_SHADER, color("clamp(c.rgb * 0.85 + vec3(0.15, 0.05, 0.08), 0.0, 1.0)"));
    }
}
