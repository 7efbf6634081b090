/*
 * Closes a Closeable, skipping null and discarding any IOException from close, so finally blocks
 * cannot throw from it.
 */
package app.applist;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    public static void closeQuietly(Closeable c) {
        AppMethodBeat.i(2489);
        if (null != c) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
        AppMethodBeat.o(2489);
    }
}
