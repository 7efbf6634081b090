package android.slkmedia.mediaeditengine;

/** The audio of inputUrl from startPosMs to endPosMs (all of it when isRemuxAll) written to outputUrl. */
public class AudioRemuxerOptions {
    public String inputUrl = null;
    public int startPosMs = 0;
    public int endPosMs = 0;
    public boolean isRemuxAll = true;
    public String outputUrl = null;
}
