/*
 * Converts between px, dp and sp using the current display density, and reports screen size and
 * status bar height. When the Context argument is null, these methods fall back to the Context
 * from EnvironmentService. Screen width and height share two static fields that whichever getter
 * runs first fills together. Once a value is positive, later calls return it without querying the
 * display again.
 */
package app.util4;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

@Deprecated
public class ScreenUtils {
	/**
	 * Both fields stay 0 until a getter reads the default display, and a 0 value makes the next
	 * call query the display again.
	 */
	private static int screenWidth;
	private static int screenHeight;

	public static int getScreenWidth(Context context) {
		AppMethodBeat.i(17994);
		if (context == null) {
			context = EnvironmentService.getInstance().getContext();
		}
		if (screenWidth > 0) {
			int i = screenWidth;
			AppMethodBeat.o(17994);
			return i;
		}
		DisplayMetrics dm = new DisplayMetrics();
		Display defaultDisplay = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// When there is no default display, the fields keep their previous values, so a first call
		// returns 0.
		if (defaultDisplay != null) {
			defaultDisplay.getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
		int i = screenWidth;
		AppMethodBeat.o(17994);
		return i;
	}

	public static int getScreenWidth() {
		AppMethodBeat.i(17995);
		int screenWidth = getScreenWidth(null);
		AppMethodBeat.o(17995);
		return screenWidth;
	}

	public static int getScreenHeight(Context context) {
		AppMethodBeat.i(17996);
		if (context == null) {
			context = EnvironmentService.getInstance().getContext();
		}
		if (screenHeight > 0) {
			int i = screenHeight;
			AppMethodBeat.o(17996);
			return i;
		}
		DisplayMetrics dm = new DisplayMetrics();
		Display defaultDisplay = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if (defaultDisplay != null) {
			defaultDisplay.getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
		int i = screenHeight;
		AppMethodBeat.o(17996);
		return i;
	}

	public static int getScreenHeight() {
		AppMethodBeat.i(17997);
		int screenHeight = getScreenHeight(null);
		AppMethodBeat.o(17997);
		return screenHeight;
	}

	public static float pxToDp(int value) {
		AppMethodBeat.i(17998);
		float f = pxToDp(null, value);
		AppMethodBeat.o(17998);
		return f;
	}

	public static float pxToDp(Context context, int value) {
		AppMethodBeat.i(17999);
		if (context == null) {
			context = EnvironmentService.getInstance().getContext();
		}
		// Float division keeps the fraction: 30 px at density 3.0 gives 10.0 dp.
		float f = value / context.getResources().getDisplayMetrics().density;
		AppMethodBeat.o(17999);
		return f;
	}

	public static int dpToPx(float value) {
		AppMethodBeat.i(18000);
		int i = dpToPx(null, value);
		AppMethodBeat.o(18000);
		return i;
	}

	public static int dpToPx(Context context, float value) {
		AppMethodBeat.i(18001);
		if (context == null) {
			context = EnvironmentService.getInstance().getContext();
		}
		// Adding 0.5, or subtracting it for zero and negative values, before the cast rounds half
		// away from zero. 10 dp at density 2.75 is 27.5 + 0.5 = 28.0, giving 28, and -10 dp gives
		// -28. A value of 0 yields -0.5, which the cast truncates to 0.
		int i = (int) (value * context
				.getResources().getDisplayMetrics().density	+ (value > 0 ? 0.5f : -0.5f));
		AppMethodBeat.o(18001);
		return i;
	}

	public static int dpToSp(Context context, float value) {
		AppMethodBeat.i(18002);
		if (context == null) {
			context = EnvironmentService.getInstance().getContext();
		}
		int i = (int) (value * context
				.getResources().getDisplayMetrics().scaledDensity + (value > 0 ? 0.5f : -0.5f));
		AppMethodBeat.o(18002);
		return i;
	}

	public static int spToPx(Context context, float value) {
		AppMethodBeat.i(18003);
		if (context == null) {
			context = EnvironmentService.getInstance().getContext();
		}
		int i = (int) (value / context
				.getResources().getDisplayMetrics().scaledDensity + (value > 0 ? 0.5f : -0.5f));
		AppMethodBeat.o(18003);
		return i;
	}

	/**
	 * 通过反射读取系统的status_bar_height获得状态栏高度,失败时返回0
	 */
	public static int getStatusBarHeight(Context context) {
		AppMethodBeat.i(18004);
		Class<?> c = null;
		Object obj = null;
		java.lang.reflect.Field field = null;
		int x = 0, statusBarHeight = 0;
		try {
			// Reads the id of status_bar_height from the platform's internal R$dimen class by
			// reflection, then resolves it to pixels. Any failure along the way, such as the class
			// or field being absent, is caught and leaves the result at 0.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppMethodBeat.o(18004);
		return statusBarHeight;
	}
}
