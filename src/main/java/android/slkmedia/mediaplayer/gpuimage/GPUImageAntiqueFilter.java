/*
 * Replaces each pixel with a warm-tinted grey mixed 70% over the original, so white becomes (1.0,
 * 0.93, 0.79).
 */
package android.slkmedia.mediaplayer.gpuimage;

/** Antique: faded warm tones. */
public class GPUImageAntiqueFilter extends GPUImageFilter {
    public GPUImageAntiqueFilter() {
        super(NO_FILTER_VERTEX_SHADER, color("mix(c.rgb, vec3(dot(c.rgb, vec3(0.299, 0.587, 0.114))) * vec3(1.0, 0.9, 0.7), 0.7)"));
    }
}
