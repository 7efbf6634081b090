package app.check;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class Preconditions {

    /**
     * <p>
     * Fail with a message.
     * <p>
     *
     * @param message the message, not null. Uses {@link String#format(String, Object...)}.
     * @param args    the arguments for the message. Uses {@link String#format(String, Object...)}.
     */
    public static void fail(String message, Object... args) {
        AppMethodBeat.i(12458);
        // The message is formatted before being thrown, so a message with stray format specifiers
        // fails here with a formatting error instead of this exception.
        IllegalArgumentException e = new IllegalArgumentException(String.format(message, args));
        AppMethodBeat.o(12458);
        throw e;
    }
}
