package android.slkmedia.mediaeditengine;

/** Recording format and working folder of MicrophoneAudioRecorder; whether it drives the audio mode. */
public class MicrophoneAudioRecorderOptions {
    public int sampleRate = 44100;
    public int numChannels = 1;
    public String workDir = null;
    public boolean isControlAudioManger = false;
}
