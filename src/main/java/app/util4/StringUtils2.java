/*
 * Deprecated string helpers: one joins its arguments in order, and the other tests that text is
 * neither blank nor the literal "null".
 */
package app.util4;

import com.bx.calmelor.trace.core.AppMethodBeat;

@Deprecated
public class StringUtils2 {
    public static String concat(String... texts) {
        AppMethodBeat.i(18008);
        StringBuilder builder = new StringBuilder();
        for (String text : texts) {
            // A null element is appended as "null", and a null array throws NullPointerException.
            builder.append(text);
        }
        String s = builder.toString();
        AppMethodBeat.o(18008);
        return s;
    }

    public static boolean isNotEmptyString(String paramString) {
        AppMethodBeat.i(18009);
        boolean z = false;
        // The "null" comparison is case-sensitive after trimming, so " null " counts as empty but
        // "NULL" does not.
        if (paramString != null && !"".equals(paramString.trim()) && !"null".equals(paramString.trim())) {
            z = true;
        }
        AppMethodBeat.o(18009);
        return z;
    }

}
