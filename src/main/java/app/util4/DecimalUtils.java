/*
 * Converts between doubles, decimal strings and formatted text. The arithmetic helpers route both
 * operands through BigDecimal and return a double again, while the string helpers parse their
 * input, apply a DecimalFormat pattern and return text. Most string helpers hand back null or
 * empty input unchanged, whereas formatWithPattern formats it as zero. subtractStrings relies on
 * NumberParser, so bad input there counts as 0. Every return path calls AppMethodBeat.o with the
 * same number its method passed to AppMethodBeat.i, and a new exit must do the same.
 */
package app.util4;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DecimalUtils {
    /**
     * These two patterns match the ones formatWithPattern's doc names; with comma grouping and
     * point decimals, formatWithPattern(moneyFormat, "1234.5") gives "1,234.50".
     */
    public static String moneyFormat = "#,##0.00";
    public static String integerFormat = "#,###";

    public static double add2(double v1, double v2) {
        AppMethodBeat.i(17796);
        // new BigDecimal(double) takes the exact binary value of each argument, not its printed
        // decimal, and NaN or infinite arguments throw NumberFormatException.
        double doubleValue = new BigDecimal(v1).add(new BigDecimal(v2)).doubleValue();
        AppMethodBeat.o(17796);
        return doubleValue;
    }

    public static double subtract2(double v1, double v2) {
        AppMethodBeat.i(17797);
        double doubleValue = new BigDecimal(v1).subtract(new BigDecimal(v2)).doubleValue();
        AppMethodBeat.o(17797);
        return doubleValue;
    }

    public static double multiply2(double v1, double v2) {
        AppMethodBeat.i(17799);
        double doubleValue = new BigDecimal(v1).multiply(new BigDecimal(v2)).doubleValue();
        AppMethodBeat.o(17799);
        return doubleValue;
    }

    public static double divide2(double v1, double v2, int scale) {
        AppMethodBeat.i(17800);
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // The quotient is rounded to scale places with HALF_UP, so divide2(2, 3, 2) gives 0.67; a
        // zero divisor throws ArithmeticException.
        double doubleValue = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        AppMethodBeat.o(17800);
        return doubleValue;
    }

    public static double roundToScale(double d, int dpint) {
        AppMethodBeat.i(17801);
        // 四舍五入
        BigDecimal b = new BigDecimal(Double.toString(d));
        // Going through Double.toString keeps the short decimal text of d, so roundToScale(0.125,
        // 2) divides "0.125" by 1.00 at scale 2 with HALF_UP and returns 0.13.
        double doubleValue = b.divide(new BigDecimal("1.00"), dpint, BigDecimal.ROUND_HALF_UP).doubleValue();
        AppMethodBeat.o(17801);
        return doubleValue;
    }

    public static double roundToScaleText(double d, int dpint) {
        AppMethodBeat.i(17803);
        // The fixed "0.00" pattern rounds HALF_EVEN, so 0.125 becomes "0.12" and then 0.12, unlike
        // roundToScale's 0.13.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String decimalStr = decimalFormat.format(d);
        double dValue = new BigDecimal(decimalStr).doubleValue();
        AppMethodBeat.o(17803);
        return dValue;
    }

    public static String formatTwoDecimals(double d) {
        AppMethodBeat.i(17804);
        // DecimalFormat uses the default locale's symbols and HALF_EVEN rounding: 2.5 gives "2.50"
        // and 0.125 gives "0.12".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String format = decimalFormat.format(d);
        AppMethodBeat.o(17804);
        return format;
    }

    public static String formatInteger(double d) {
        AppMethodBeat.i(17805);
        // Pattern "0" keeps no decimals and rounds HALF_EVEN, so 2.5 gives "2" and 3.5 gives "4".
        DecimalFormat decimalFormat = new DecimalFormat("0");
        String format = decimalFormat.format(d);
        AppMethodBeat.o(17805);
        return format;
    }

    public static String formatOneDecimal(String d) {
        AppMethodBeat.i(17807);
        if (!TextUtils.isEmpty(d)) {
            // Non-numeric text throws NumberFormatException to the caller; only null or empty
            // input skips parsing. For example, "3.14159" gives "3.1".
            double v = Double.parseDouble(d);
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            String format = decimalFormat.format(v);
            AppMethodBeat.o(17807);
            return format;
        }   //否则直接返回原字符串
        AppMethodBeat.o(17807);
        return d;
    }

    public static String formatTwoDecimalsString(String d) {
        AppMethodBeat.i(17809);
        if (!TextUtils.isEmpty(d)) {
            //把d转为浮点型
            double v = Double.parseDouble(d);
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // "7" gives "7.00"; a non-numeric string has already thrown in parseDouble above.
            String format = decimalFormat.format(v);
            AppMethodBeat.o(17809);
            return format;
        }   //否则直接返回原字符串
        AppMethodBeat.o(17809);
        return d;
    }

    public static String formatIntegerString(String d) {
        AppMethodBeat.i(17810);
        if (!TextUtils.isEmpty(d)) {
            //把d转为浮点型
            double v = Double.parseDouble(d);
            // "12.5" gives "12" and "13.5" gives "14" under HALF_EVEN.
            DecimalFormat decimalFormat = new DecimalFormat("0");
            String format = decimalFormat.format(v);
            AppMethodBeat.o(17810);
            return format;
        }   //否则直接返回原字符串
        AppMethodBeat.o(17810);
        return d;
    }

    public static String formatSmart(String d) {
        AppMethodBeat.i(17811);
        if (!TextUtils.isEmpty(d)) {
            double v = Double.parseDouble(d);
            // A whole value such as "12.0" prints as the long "12"; anything with a fraction goes
            // through "0.00", so "12.5" gives "12.50".
            if (v % 1 == 0) {
                String format = String.valueOf((long) v);
                AppMethodBeat.o(17811);
                return format;
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                String format2 = decimalFormat.format(v);
                AppMethodBeat.o(17811);
                return format2;
            }
        }   //否则直接返回原字符串
        AppMethodBeat.o(17811);
        return d;
    }

    public static String formatMoney(String d) {
        AppMethodBeat.i(17813);
        if (!TextUtils.isEmpty(d)) {
            //把d转为浮点型
            double v = Double.parseDouble(d);
            // Plain "0.00" has no grouping, so "1234.5" gives "1234.50"; formatWithPattern with
            // moneyFormat adds the separators.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String format = decimalFormat.format(v);
            AppMethodBeat.o(17813);
            return format;
        }   //否则直接返回原字符串
        AppMethodBeat.o(17813);
        return d;
    }

    public static String subtractStrings(String minuend, String subtrahend) {
        AppMethodBeat.i(17815);
        if (!TextUtils.isEmpty(minuend)) {
            //把d转为浮点型
            double v = NumberParser.parseDouble(minuend);
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // NumberParser.parseDouble maps empty or unparsable text to 0, so ("10", "abc") gives
            // "10.00".
            double subtrahendValue = NumberParser.parseDouble(subtrahend);
            // When the subtrahend is larger, the minuend alone is formatted: ("10", "3.5") gives
            // "6.50", while ("3", "5") gives "3.00".
            if (v >= subtrahendValue) {
                String format = decimalFormat.format(v - subtrahendValue);
                AppMethodBeat.o(17815);
                return format;
            } else {
                String wrongFormat = decimalFormat.format(v);
                AppMethodBeat.o(17815);
                return wrongFormat;
            }
        }   //否则直接返回原字符串
        AppMethodBeat.o(17815);
        return minuend;
    }

    /**
     * 金钱格式 #,##0.00
     * 整数格式 #,###
     */
    public static String formatWithPattern(String pattern, String v) {
        AppMethodBeat.i(17816);
        // An invalid pattern throws IllegalArgumentException here, before v is examined.
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        if (!TextUtils.isEmpty(v)) {
            BigDecimal d = null;   //当v为非法数字时, 返回0;
            try {
                // BigDecimal keeps the exact digits of v, so "1234567.891" with "#,##0.00" gives
                // "1,234,567.89"; text that BigDecimal rejects falls through to formatting zero,
                // such as "0.00" for the money pattern.
                d = new BigDecimal(v);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                String format = decimalFormat.format(0L);
                AppMethodBeat.o(17816);
                return format;
            }
            String format = decimalFormat.format(d);
            AppMethodBeat.o(17816);
            return format;
        }   //否则(v=null或"")直接返回0
        String format = decimalFormat.format(0L);
        AppMethodBeat.o(17816);
        return format;
    }
}
