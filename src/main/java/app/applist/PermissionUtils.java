/*
 * Reports whether this app's own package holds the named permission; only PERMISSION_GRANTED
 * yields true.
 */
package app.applist;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class PermissionUtils {

	public static boolean hasPermission(Context context, String permission) {
		AppMethodBeat.i(3037);
		int per = context.getPackageManager().checkPermission(permission,
				context.getPackageName());
		boolean result = per == PackageManager.PERMISSION_GRANTED;
		AppMethodBeat.o(3037);
		return result;
	}

}
