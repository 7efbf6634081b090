package callback;

/**
 * Told of a crash or ANR: the thread it happened on and the report text (stack trace).
 */
public interface ThreadCrashCallback {
    void onCrash(Thread thread, String crashMessage);
}
