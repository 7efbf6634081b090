/*
 * Checks the primary external storage state. isStorageAvailable also accepts a read-only mount,
 * while isStorageMounted requires a writable one.
 */
package app.applist;

import android.os.Environment;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class StorageUtils {
	public static boolean isStorageAvailable() {
		AppMethodBeat.i(3131);
		String storageState = Environment.getExternalStorageState();
		boolean result = Environment.MEDIA_MOUNTED.equals(storageState)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState);
		AppMethodBeat.o(3131);
		return result;
	}

	/**
	 * Any other state, such as removed or unmounted, gives false.
	 */
	public static boolean isStorageMounted() {
		AppMethodBeat.i(3132);
		boolean result = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
		AppMethodBeat.o(3132);
		return result;

	}
}
