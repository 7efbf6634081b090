package android.slkmedia.mediastreamer;

/** Told the signed MD5 of the recorded audio file when a record stops. */
public interface MediaRecordStopListener {
    void getPCMFileMD5(String md5);
}
