/*
 * Two media helpers: one asks the media scanner to index a file through a broadcast sent from
 * EnvironmentService's context, and one reads a color attribute from the current theme with a
 * fallback.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

public class MediaUtils {

    public static void scanMediaFile(Uri uri) {
        AppMethodBeat.i(11748);
        // A null uri is ignored and no broadcast is sent.
        if (uri == null) {
            AppMethodBeat.o(11748);
            return;
        }
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        scanIntent.setData(uri);
        EnvironmentService.getInstance().getContext().sendBroadcast(scanIntent);
        AppMethodBeat.o(11748);
    }

    public static int getThemeColor(Context context, int attr, int def) {
        AppMethodBeat.i(11749);
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // The finally block recycles the TypedArray once getColor has produced the value, and
            // also when it throws.
            return a.getColor(0, def);
        } finally {
            a.recycle();
            AppMethodBeat.o(11749);
        }
    }
}
