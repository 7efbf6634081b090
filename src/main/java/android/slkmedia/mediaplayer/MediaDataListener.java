package android.slkmedia.mediaplayer;

/** Receives the SEI data carried in the video stream. */
public interface MediaDataListener {
    void onVideoSEI(byte[] data, int size);
}
