/*
 * Callbacks for a run's start and end, plus error codes and info type/value pairs.
 */
package android.slkmedia.mediaeditengine;

/** Events of an AudioRemuxer run. */
public interface AudioRemuxerListener {
    void onAudioRemuxerStart();

    void onAudioRemuxerError(int errorType);

    void onAudioRemuxerInfo(int infoType, int infoValue);

    void onAudioRemuxerEnd();
}
