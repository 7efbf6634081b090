package android.slkmedia.mediastreamer;

/** What a camera or screen publish sends, and where: publishUrl is an rtmp URL or a local .mp4/.flv path. */
public class PublishStreamOptions {
    public boolean hasVideo = true;
    public boolean hasAudio = true;
    public boolean enableMediaCodecEncoder = true;
    public int videoWidth = 1280;
    public int videoHeight = 720;
    public int videoFps = 25;
    public int bitRate = 2000;
    public String publishUrl = null;
    public int reConnectTimes = 3;
}
