package android.slkmedia.mediastreamer;

/** Video settings of a publish: size, frame rate, bit rate (kbps), encoder type (0 MediaCodec, 1 software). */
public class VideoOptions {
    public boolean hasVideo = true;
    public int videoEncodeType = 0;
    public int videoWidth = 1280;
    public int videoHeight = 720;
    public int videoFps = 25;
    public int videoProfile = 0;
    public int videoBitRate = 2000;
    public int videoRawType = 3;
    public int encodeMode = 1;
    public int quality = 0;
    public int maxKeyFrameIntervalMs = 5000;
    public boolean bStrictCBR = true;
    public int deblockingFilterFactor = 0;
}
