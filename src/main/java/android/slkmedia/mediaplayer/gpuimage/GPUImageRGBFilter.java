package android.slkmedia.mediaplayer.gpuimage;

/** Pass-through colour filter (red, green, blue unchanged). */
public class GPUImageRGBFilter extends GPUImageFilter {
    public GPUImageRGBFilter() {
        super(NO_FILTER_VERTEX_SHADER, color("c.rgb"));
    }
}
