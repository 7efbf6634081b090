/*
 * Lenient conversions between strings and numbers, plus a few DecimalFormat helpers. The parsers
 * catch exceptions and fall back to zero, or to the caller's value in the OrDefault variants, so
 * bad input looks the same as a real zero. The to-string helpers map null to "". parseIntArray
 * reuses parseInt for each element, and DecimalUtils.subtractStrings relies on parseDouble's zero
 * fallback.
 */
package app.util4;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.text.DecimalFormat;

public class NumberParser {
    /**
     * These are the fallbacks returned from the catch blocks of parseInt and parseFloat; the
     * empty-input paths return the same values as literals.
     */
    private static final int DEFAULT_INT = 0;
    private static final float DEFAULT_FLOAT = 0.0f;

    public static int parseInt(String s) {
        AppMethodBeat.i(17823);
        try {
            if (TextUtils.isEmpty(s)) {
                AppMethodBeat.o(17823);
                return 0;
            }
            // Without a dot the whole string goes to Integer.valueOf, so "1,234" fails and returns
            // 0, and values past the int range also fall back to 0.
            if (!s.contains(".")) {
                int parseValue = Integer.valueOf(s);
                AppMethodBeat.o(17823);
                return parseValue;
            } else {
                // With a dot only the text before the first dot counts, truncating toward zero:
                // "12.9" gives 12, "-3.7" gives -3, ".5" gives 0, and "1,234.5" gives 1234 once
                // the commas are removed.
                String substring = s.substring(0, s.indexOf("."));
                if (TextUtils.isEmpty(substring)) {
                    AppMethodBeat.o(17823);
                    return 0;
                }
                //去除逗号对字符转化的影响
                if (substring.contains(",")) {
                    substring = substring.replace(",", "");
                }
                int parseValue = Integer.valueOf(substring);
                AppMethodBeat.o(17823);
                return parseValue;
            }
        } catch (Exception e) {
            AppMethodBeat.o(17823);
            return DEFAULT_INT;
        }
    }

    public static float parseFloat(String s) {
        AppMethodBeat.i(17824);
        try {
            if (TextUtils.isEmpty(s)) {
                AppMethodBeat.o(17824);
                return DEFAULT_FLOAT;
            }
            // Float.valueOf trims surrounding whitespace and accepts forms such as "1e3"; anything
            // else yields 0.0f.
            float parseValue = Float.valueOf(s);
            AppMethodBeat.o(17824);
            return parseValue;
        } catch (Exception e) {
            AppMethodBeat.o(17824);
            return DEFAULT_FLOAT;
        }
    }

    public static long parseLong(String s) {
        AppMethodBeat.i(17825);
        try {
            if (TextUtils.isEmpty(s)) {
                AppMethodBeat.o(17825);
                return 0L;
            }
            // Dots are handled as in parseInt, but commas are not stripped, so "1,234.5" falls
            // back to 0 and "99.9" gives 99.
            if (!s.contains(".")) {
                long parseValue = Long.valueOf(s);
                AppMethodBeat.o(17825);
                return parseValue;
            } else {
                String substring = s.substring(0, s.indexOf("."));
                if (TextUtils.isEmpty(substring)) {
                    AppMethodBeat.o(17825);
                    return 0L;
                }
                long parseValue = Long.valueOf(substring);
                AppMethodBeat.o(17825);
                return parseValue;
            }
        } catch (Exception e) {
            AppMethodBeat.o(17825);
            return 0L;
        }
    }

    public static double parseDouble(String s) {
        AppMethodBeat.i(17826);
        try {
            if (TextUtils.isEmpty(s)) {
                AppMethodBeat.o(17826);
                return 0.0;
            }

            // Unparsable text gives 0.0, so parseDouble("abc") and parseDouble("0") look the same
            // to callers.
            double parseValue = Double.valueOf(s);
            AppMethodBeat.o(17826);
            return parseValue;
        } catch (Exception e) {
            AppMethodBeat.o(17826);
            return 0.0;
        }
    }

    public static String doubleToString(Double s) {
        AppMethodBeat.i(17827);
        try {
            if (s == null) {
                AppMethodBeat.o(17827);
                return "";
            }

            // String.valueOf uses Java's double notation: 1.0 gives "1.0" and 10000000.0 gives
            // "1.0E7".
            String parseValue = String.valueOf(s);
            AppMethodBeat.o(17827);
            return parseValue;
        } catch (Exception e) {
            AppMethodBeat.o(17827);
            return "";
        }
    }

    public static String floatToString(float s) {
        AppMethodBeat.i(17828);
        try {
            String parseValue = String.valueOf(s);
            AppMethodBeat.o(17828);
            return parseValue;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(17828);
            return "";
        }
    }

    public static String integerToString(Integer value) {
        AppMethodBeat.i(17829);
        try {
            if (value == null) {
                AppMethodBeat.o(17829);
                return "";
            }

            String valueOf = String.valueOf(value);
            AppMethodBeat.o(17829);
            return valueOf;
        } catch (Exception e) {
            AppMethodBeat.o(17829);
            return "";
        }
    }

    public static String longToString(Long value) {
        AppMethodBeat.i(17830);
        try {
            if (value == null) {
                AppMethodBeat.o(17830);
                return "";
            }

            String valueOf = String.valueOf(value);
            AppMethodBeat.o(17830);
            return valueOf;
        } catch (Exception e) {
            AppMethodBeat.o(17830);
            return "";
        }
    }

    public static int[] parseIntArray(String[] strArray) {
        AppMethodBeat.i(17831);
        // Null or empty input returns null, not an empty array.
        if (strArray == null || strArray.length == 0) {
            AppMethodBeat.o(17831);
            return null;
        }
        int size = strArray.length;
        int[] intArray = new int[size];
        for (int i = 0; i < size; i++) {
            // Spaces inside each element are removed too, so " 1 2 " parses as 12; a null element
            // throws NullPointerException because replace runs before parseInt's empty check.
            intArray[i] = parseInt(strArray[i].replace(" ", ""));
        }
        AppMethodBeat.o(17831);
        return intArray;
    }

    public static String formatDecimal(double d) {
        AppMethodBeat.i(17832);
        // #.##表示保留两位小数（限定只给前2位小数），如果小数点后是0，自动隐藏
        DecimalFormat df = new DecimalFormat("#.##");
        // Rounding is HALF_EVEN, so 1.125 gives "1.12" and 3.0 gives "3".
        String s = df.format(d);
        AppMethodBeat.o(17832);
        return s;
    }

    public static String formatTwoDecimalsValue(double d) {
        AppMethodBeat.i(17833);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String format = decimalFormat.format(d);
        AppMethodBeat.o(17833);
        return format;
    }

    public static String formatGrouped(double d) {
        AppMethodBeat.i(17834);
        // Grouping and decimal symbols come from the default locale; with comma grouping and point
        // decimals, 1234567.891 gives "1,234,567.89".
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        String format = decimalFormat.format(d);
        AppMethodBeat.o(17834);
        return format;
    }

    public static long parseLongOrDefault(String s, long defaultValue) {
        AppMethodBeat.i(17835);
        if (TextUtils.isEmpty(s)) {
            AppMethodBeat.o(17835);
            return defaultValue;
        } else {
            try {
                // Only a whole long is accepted, so "12.5" or "abc" keeps defaultValue, unlike
                // parseLong, which truncates "12.5" to 12.
                defaultValue = Long.valueOf(s);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(17835);
            return defaultValue;
        }
    }

    public static int parseIntOrDefault(String s, int defaultValue) {
        AppMethodBeat.i(17836);
        if (TextUtils.isEmpty(s)) {
            AppMethodBeat.o(17836);
            return defaultValue;
        } else {
            try {
                // The same rule holds for int: "7" gives 7, while "7.0" or an out-of-range value
                // gives defaultValue.
                defaultValue = Integer.valueOf(s);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(17836);
            return defaultValue;
        }
    }
}
