/*
 * Holds the global header-interceptor mode and a shared UTF-8 charset. RetrofitFactory reads
 * getUseUnified() when it builds clients, and honours a caller-named interceptor class only when
 * the mode equals USE_INPUT.
 */
package com.elralix.net.retrofit;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.nio.charset.Charset;

public class ApiDefaultConfig {

    public static int USE_INPUT;
    public static int USE_UNIFIED;

    public static final Charset CHARSET_UTF8;

    private static int useUnified;

    static {
        AppMethodBeat.i(19279);
        USE_INPUT = 0;
        USE_UNIFIED = 1;
        CHARSET_UTF8 = Charset.forName("UTF-8");
        // Starts as USE_UNIFIED (1), so the unified interceptor is used until
        // setUseUnified(USE_INPUT) is called.
        useUnified = USE_UNIFIED;
        AppMethodBeat.o(19279);
    }


    public static int getUseUnified() {
        return useUnified;
    }

    public static void setUseUnified(int use) {
        ApiDefaultConfig.useUnified = use;
    }
}
