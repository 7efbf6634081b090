package android.slkmedia.mediaeditengine;

/** The video of inputVideoUrl joined with the audio of inputAudioUrl between the two positions (ms), written to outputUrl. */
public class TwoToOneRemuxerOptions {
    public String inputVideoUrl = null;
    public String inputAudioUrl = null;
    public long startPosMsForInputAudioUrl = 0;
    public long endPosMsForInputAudioUrl = 0;
    public String outputUrl = null;
}
