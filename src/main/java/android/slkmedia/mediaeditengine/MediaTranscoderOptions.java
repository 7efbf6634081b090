/*
 * A plain holder of public fields with defaults: video and audio both on, audio at 44100 Hz and 64
 * kbps, overlay scale 1.0. Positions, sizes, video bitrate, rotation and flip default to zero, and
 * all URLs and the backup folder default to null.
 */
package android.slkmedia.mediaeditengine;

/** What MediaTranscoder / MediaTranscoderGL make: input clip [startPosMs, endPosMs], optional overlay, output encoding. */
public class MediaTranscoderOptions {
    public String inputUrl = null;
    public long startPosMs = 0;
    public long endPosMs = 0;
    public int video_rotation_degree = 0;
    public int video_flip = 0;
    public String overlayUrl = null;
    public boolean has_alpha_for_overlay_video = false;
    public int overlay_x = 0;
    public int overlay_y = 0;
    public float overlay_scale = 1.0f;
    public long overlay_effect_in_ms = 0;
    public long overlay_effect_out_ms = 0;
    public String outputUrl = null;
    public boolean hasVideo = true;
    public int outputVideoWidth = 0;
    public int outputVideoHeight = 0;
    public int outputVideoBitrateKbps = 0;
    public boolean hasAudio = true;
    /**
     * Audio output defaults, in Hz and kbps as the field names state.
     */
    public int outputAudioSampleRate = 44100;
    public int outputAudioBitrateKbps = 64;
    public String backupDir = null;
    public boolean isUseNewPrivateMediaPlayerCore = false;
}
