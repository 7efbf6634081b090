/*
 * Reports whether external storage is currently mounted by comparing its state with MEDIA_MOUNTED;
 * a read-only mount reports a different state and returns false.
 */
package com.tg.imagepicker.preview;

import android.os.Environment;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class StorageUtils {
    public static boolean isExternalStorageMounted() {
        AppMethodBeat.i(26629);
        boolean mExternalStorageAvailable = Environment.getExternalStorageState().equals
                (Environment.MEDIA_MOUNTED);
        AppMethodBeat.o(26629);
        return mExternalStorageAvailable;
    }
}
