package android.slkmedia.mediaeditengine;

/** Events of a MediaDubbingProducer run, tagged with the producer's callback id. */
public interface MediaDubbingProducerListener {
    void onDubbingStart(int callbackId);

    void onDubbingError(int callbackId, int errorId);

    void onDubbingInfo(int callbackId, int infoId, int info);

    void onDubbingEnd(int callbackId);
}
