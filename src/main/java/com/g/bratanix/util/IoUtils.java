package com.g.bratanix.util;

import android.database.Cursor;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        AppMethodBeat.i(4138);
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.log(e);
            }
        }

        AppMethodBeat.o(4138);
    }

    /**
     * Closes the cursor, logging any error.
     */
    public static void closeQuietly(Cursor cursor) {
        AppMethodBeat.i(4139);
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable e) {
                Logger.log(e);
            }
        }

        AppMethodBeat.o(4139);
    }
}
