/*
 * Null-safe emptiness check: returns true for a null or empty collection, and false otherwise.
 */
package app.util;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.Collection;

public class CollectionUtil {
    /**
     * @param checkCollection 判断是否为空
     * @return true,为空, false非空
     */
    public static boolean isEmpty(Collection checkCollection) {
        AppMethodBeat.i(3091);
        // Null is tested first, so isEmpty is never called on null.
        if (checkCollection == null || checkCollection.isEmpty()) {
            AppMethodBeat.o(3091);
            return true;
        }
        AppMethodBeat.o(3091);
        return false;
    }
}
