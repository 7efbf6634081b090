/*
 * Detects the device vendor and whether vendor push channels can be used. Brand checks draw on
 * Build fields, a BuildProp that is loaded once and cached, the hidden SystemProperties API and
 * getprop command output. Support checks load a per-vendor ManufacturePushManager class by name
 * through reflection and call its check methods. Failures inside these methods are caught and
 * turned into false or an empty string rather than thrown to the caller.
 */
package com.igexin.push.db;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class VendorPushChecker {
    private static final String EMUI_VERSION_KEY = "ro.build.version.emui";
    private static final String BUILD_USER_KEY = "ro.build.user";
    private static final String BUILD_USER_ALT_KEY = "ro.build.user";
    private static final String PRODUCT_MANUFACTURER_KEY = "ro.product.manufacturer";
    private static final String VIVO_OS_VERSION_KEY = "ro.vivo.os.version";
    private static final String OPPO_ROM_VERSION_KEY = "ro.build.version.opporom";
    private static final String LETV_EUI_KEY = "ro.letv.eui";
    private static final String PRODUCT_BRAND_KEY = "ro.product.brand";
    private static final String MANUFACTURE_PUSH_MANAGER_CLASS = "com.igexin.assist.control.stp.ManufacturePushManager";
    private static final String MIUI_VERSION_CODE_KEY = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME_KEY = "ro.miui.ui.version.name";
    private static final String MIUI_STORAGE_KEY = "ro.miui.internal.storage";
    private static final String PRODUCT_MANUFACTURER_ALT_KEY = "ro.product.manufacturer";
    /**
     * Shared across calls and stays null while build.prop cannot be read, so each later call to
     * getBuildPropInstance tries to load it again.
     */
    private static BuildProp cachedBuildProp = null;
    /**
     * Maps a lowercase vendor name to the system property holding that vendor's ROM version.
     * getBrandVersionProperty looks it up with the manufacturer name exactly as reported, so the
     * lookup is case-sensitive: a name reported as "Vivo" finds no key and yields an empty string.
     */
    static Map<String, String> vendorPropKeys = new HashMap<>();

    static {
        // Each AppMethodBeat.i call is paired with an o call carrying the same id, and the methods
        // below call o before every return, including inside catch blocks.
        AppMethodBeat.i(26952);
        try {
            vendorPropKeys.put("huawei", EMUI_VERSION_KEY);
            vendorPropKeys.put("xiaomi", "ro.build.version.incremental");
            vendorPropKeys.put("samsang", "ro.build.version.incremental");
            vendorPropKeys.put("vivo", VIVO_OS_VERSION_KEY);
            vendorPropKeys.put("oppo", OPPO_ROM_VERSION_KEY);
            vendorPropKeys.put("meizu", "ro.build.display.id");
            vendorPropKeys.put("lenovo", "ro.build.version.incremental");
            vendorPropKeys.put("smartisan", "ro.modversion");
            vendorPropKeys.put("htc", "ro.build.sense.version");
            vendorPropKeys.put("oneplus", "ro.rom.version");
            vendorPropKeys.put("yunos", "ro.cta.yunos.version");
            vendorPropKeys.put("360", "ro.build.uiversion");
            vendorPropKeys.put("nubia", "ro.build.rom.internal.id");
        } catch (Throwable ignored) {
        }
        AppMethodBeat.o(26952);
    }

    /**
     * Returns a value only when brand matches the manufacturer, ignoring case. An empty
     * manufacturer, a mismatch, an unmapped vendor or any throwable gives an empty string.
     */
    private static String getBrandVersionProperty(String brand) {
        AppMethodBeat.i(26947);
        try {
            String manufacturerName = getManufacturerName();
            if (TextUtils.isEmpty(manufacturerName)) {
                AppMethodBeat.o(26947);
                return "";
            } else if (brand.equalsIgnoreCase(manufacturerName)) {
                String propKey = vendorPropKeys.get(manufacturerName);
                if (TextUtils.isEmpty(propKey)) {
                    AppMethodBeat.o(26947);
                    return "";
                }
                String systemProperty = getSystemProperty(propKey, "");
                AppMethodBeat.o(26947);
                return systemProperty;
            } else {
                AppMethodBeat.o(26947);
                return "";
            }
        } catch (Throwable ignored) {
            AppMethodBeat.o(26947);
            return "";
        }
    }

    // Reads a system property through the getprop shell command.
    private static String getSystemProperty(String key, String defaultValue) {
        AppMethodBeat.i(26949);
        // Output lines are concatenated with no separator. A property that prints nothing gives an
        // empty string, and defaultValue is returned only when starting or reading the process
        // throws.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("getprop").append(" ").append(key);
        try {
            Process process = Runtime.getRuntime().exec(stringBuilder.toString());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String output = "";
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                output = output + line;
            }
            AppMethodBeat.o(26949);
            return output;
        } catch (Exception e) {
            AppMethodBeat.o(26949);
            return defaultValue;
        }
    }

    private static boolean isMeizu() {
        AppMethodBeat.i(26944);
        try {
            // The brand comparison ignores case. If it fails, the meizu model property is read
            // through the hidden SystemProperties.get, and a non-empty result counts as Meizu.
            if ("meizu".equalsIgnoreCase(Build.BRAND) || "22c4185e".equalsIgnoreCase(Build.BRAND)) {
                AppMethodBeat.o(26944);
                return true;
            }
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            if (TextUtils.isEmpty((String) systemProperties.getMethod("get", new Class[]{String.class}).invoke(systemProperties, new Object[]{"ro.meizu.product.model"}))) {
                AppMethodBeat.o(26944);
                return false;
            } else {
                AppMethodBeat.o(26944);
                return true;
            }
        } catch (Throwable ignored) {
            AppMethodBeat.o(26944);
            return false;
        }
    }

    public static boolean checkStpSupport(Context context) {
        AppMethodBeat.i(26950);
        boolean supported;
        try {
            // Calls the static checkDevice(Context) on the stp manager. A null result throws when
            // cast and unboxed, which sends control to the fallback below.
            Method checkDevice = Class.forName(MANUFACTURE_PUSH_MANAGER_CLASS).getDeclaredMethod("checkDevice", Context.class);
            checkDevice.setAccessible(true);
            supported = (Boolean) checkDevice.invoke(null, context);
            Log.i("Assist_UPS", "isSupportStp: " + supported);
        } catch (Exception e) {
            // Fallback only logs the instance-level isSupport() result; the method still reports false.
            try {
                Class<?> managerClass = Class.forName(MANUFACTURE_PUSH_MANAGER_CLASS);
                Object manager = managerClass.getConstructor(Context.class).newInstance(context);
                Method isSupport = managerClass.getDeclaredMethod("isSupport");
                isSupport.setAccessible(true);
                Log.i("Assist_UPS", "isSupportStp: " + ((Boolean) isSupport.invoke(manager)).booleanValue());
            } catch (Exception ignored) {
            }
            AppMethodBeat.o(26950);
            return false;
        }
        AppMethodBeat.o(26950);
        return supported;
    }

    public static boolean isVendorSupported(Context context, String vendor) {
        AppMethodBeat.i(26951);
        // The log tag and the class name are both built from vendor. For example, vendor "abc"
        // loads com.igexin.assist.control.abc.ManufacturePushManager and logs under "Assist_abc".
        String tag = "Assist_" + vendor;
        boolean supported = false;
        try {
            Class<?> managerClass = Class.forName("com.igexin.assist.control." + vendor + ".ManufacturePushManager");
            Object manager = managerClass.getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
            // After construction, the declared context field is assigned again through reflection,
            // and its accessibility flag is restored afterwards. A class without this field ends
            // the check with false.
            Field contextField = managerClass.getDeclaredField("context");
            boolean isAccessible = contextField.isAccessible();
            contextField.setAccessible(true);
            contextField.set(manager, context);
            contextField.setAccessible(isAccessible);
            // A missing class, constructor or method, a null result or any other throwable leaves
            // supported false.
            supported = ((Boolean) managerClass.getDeclaredMethod("isSupport", new Class[0]).invoke(manager, new Object[0])).booleanValue();
            Log.i(tag, "isSupport " + vendor + " = " + supported);
        } catch (Throwable ignored) {
        }
        AppMethodBeat.o(26951);
        return supported;
    }

    private static boolean isOppo() {
        AppMethodBeat.i(26945);
        try {
            BuildProp buildPropInstance = getBuildPropInstance();
            // Once build.prop has loaded, only the presence of the opporom key decides the result.
            // The getprop route through getBrandVersionProperty is tried only when build.prop
            // could not be loaded, and it also needs the manufacturer to equal "oppo", ignoring
            // case.
            if (buildPropInstance != null) {
                if (buildPropInstance.properties.getProperty(OPPO_ROM_VERSION_KEY, null) != null) {
                    AppMethodBeat.o(26945);
                    return true;
                }
            } else if (!TextUtils.isEmpty(getBrandVersionProperty("oppo"))) {
                AppMethodBeat.o(26945);
                return true;
            }
            AppMethodBeat.o(26945);
            return false;
        } catch (Throwable ignored) {
            AppMethodBeat.o(26945);
            return false;
        }
    }

    private static BuildProp getBuildPropInstance() {
        AppMethodBeat.i(26946);
        try {
            // The file is read on the first successful call only; after a failure, the null is
            // returned and the load is retried next time.
            if (cachedBuildProp == null) {
                cachedBuildProp = new BuildProp();
            }
        } catch (Exception e) {
        }
        BuildProp buildProp = cachedBuildProp;
        AppMethodBeat.o(26946);
        return buildProp;
    }

    private static String getManufacturerName() {
        String manufacturer;
        AppMethodBeat.i(26948);
        try {
            // Falls back to Build.MANUFACTURER when the SessionSyncHub value is empty or exactly
            // "unknown". Any throwable makes the result an empty string, which
            // getBrandVersionProperty treats as no match.
            manufacturer = SessionSyncHub.getManufacturer();
            if (TextUtils.isEmpty(manufacturer) || manufacturer.equals("unknown")) {
                manufacturer = Build.MANUFACTURER;
            }
            AppMethodBeat.o(26948);
        } catch (Throwable ignored) {
            manufacturer = "";
            AppMethodBeat.o(26948);
        }
        return manufacturer;
    }
}
