package android.slkmedia.mediaplayer.gpuimage;

/** Exposure raised by half a stop. */
public class GPUImageExposureFilter extends GPUImageFilter {
    public GPUImageExposureFilter() {
        super(NO_FILTER_VERTEX_SHADER, color("clamp(c.rgb * 1.41, 0.0, 1.0)"));
    }
}
