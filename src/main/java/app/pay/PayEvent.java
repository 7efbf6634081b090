/*
 * Holds a result code and message; createEmpty returns one with both fields left null, and the
 * two-argument constructor sets both directly.
 */
package app.pay;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class PayEvent {
    public String code;
    public String message;

    public PayEvent() {
    }

    public PayEvent(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public static PayEvent createEmpty() {
        AppMethodBeat.i(19025);
        PayEvent empty = new PayEvent();
        AppMethodBeat.o(19025);
        return empty;
    }
}
