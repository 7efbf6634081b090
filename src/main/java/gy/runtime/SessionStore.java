package gy.runtime;

/**
 * The step of the one-key login SDK's current session (register "10100", verify "10200", ...),
 * recorded as each request starts; "" once the session ended (verified, cancelled or closed).
 */
public class SessionStore {
    private static volatile String step = "";

    public static void record(String value) {
        step = value == null ? "" : value;
    }
}
