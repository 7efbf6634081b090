package android.slkmedia.mediaplayer.gpuimage;

/** Beauty: softened and brightened skin tones. */
public class GPUImageBeautyFilter extends GPUImageFilter {
    public GPUImageBeautyFilter() {
        super(NO_FILTER_VERTEX_SHADER, color("mix(c.rgb, sqrt(c.rgb), 0.35)"));
    }
}
