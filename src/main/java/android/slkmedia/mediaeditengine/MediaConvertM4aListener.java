/*
 * onStart carries no id; onError and onEnd carry the conversion's callback id.
 */
package android.slkmedia.mediaeditengine;

/** Progress of MicrophoneAudioRecorder.convertToM4a. */
public interface MediaConvertM4aListener {
    void onStart();

    void onError(int callbackId, int errorId);

    void onEnd(int callbackId);
}
