package android.slkmedia.mediaplayer.gpuimage;

/** Hue turned by a third (channel rotation). */
public class GPUImageHueFilter extends GPUImageFilter {
    public GPUImageHueFilter() {
        super(NO_FILTER_VERTEX_SHADER, color("c.gbr"));
    }
}
