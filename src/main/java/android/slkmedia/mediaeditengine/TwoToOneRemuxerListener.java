/*
 * TwoToOneRemuxer calls start, then end or an error holding its ERROR_ constant; it never calls
 * info.
 */
package android.slkmedia.mediaeditengine;

/** Events of a TwoToOneRemuxer run. */
public interface TwoToOneRemuxerListener {
    void onTwoToOneRemuxerStart();

    void onTwoToOneRemuxerError(int errorType);

    void onTwoToOneRemuxerInfo(int infoType, int infoValue);

    void onTwoToOneRemuxerEnd();
}
