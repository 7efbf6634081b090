/*
 * Static helpers for a networked UI layer: a connectivity check, masking and formatting of phone
 * numbers and other strings, a bracket splitter, validation of 15- and 18-digit identity numbers
 * with a weighted mod-11 check character, SHA-1 hex digests, and merging query parameters into a
 * URL nested in a url parameter. The methods share no mutable state. The identity check runs
 * isValidIdCard, then upgradeIdCard15To18 when needed, then computeIdCheckCode, while sha1Hex
 * depends on toHex. maskMiddle, isValidIdCard, maskFirstChar and isEditTextEmpty dereference their
 * argument and need it non-null.
 */
package app.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebUrlBuilder {
    private static long lastTimestamp;
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    public static final String CODE_ONE = "1";
    public static final String CODE_TWO = "2";
    public static final String CODE_THREE = "3";
    public static final String CODE_FOUR = "4";
    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    public static final String CODE_41208 = "41208";
    public static final String CODE_41202 = "41202";
    public static final String CODE_41303 = "41303";
    public static final String CODE_41301 = "41301";
    public static final String CODE_41307 = "41307";
    public static final String CODE_41209 = "41209";
    public static final String CODE_41309 = "41309";
    public static final String CODE_41206 = "41206";
    public static final int ID_CARD_LENGTH = 18;
    public static final int MAX_COUNT = 99;
    public static final String HELP_URL = "https://h5.sample.example/help/index?needLogin=0#/";
    public static final String PANDORA_1559_URL = "https://h5.sample.example/pandora/1559";
    public static final String PANDORA_1560_URL = "https://h5.sample.example/pandora/1560";
    /**
     * Per-position multipliers for the identity check; only the first 17 are read.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1};
    /**
     * The lookbehind and lookahead keep the brackets out of the match, and the lazy quantifier
     * stops at the first closing bracket, so "a(b)c(d)" matches "b".
     */
    private static final Pattern BRACKET_PATTERN = Pattern.compile("(?<=\\()(.+?)(?=\\))");
    /**
     * Indexed by the weighted sum mod 11; index 2 is never read, because that remainder returns
     * "X" before the lookup.
     */
    private static final int[] CHECK_CODES = {1, 0, 88, 9, 8, 7, 6, 5, 4, 3, 2};

    /**
     * Returns false for a null context or when there is no active network; otherwise it reports
     * whether the active network is available.
     */
    public static boolean isNetworkAvailable(Context context) {
        AppMethodBeat.i(7496);
        if (context != null) {
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo info = mgr.getActiveNetworkInfo();
            if (info != null) {
                boolean available = info.isAvailable();
                AppMethodBeat.o(7496);
                return available;
            }
        }
        AppMethodBeat.o(7496);
        return false;
    }

    /**
     * Keeps the first four and last four characters and stars the rest, so "1234567890" becomes
     * "1234**7890". Inputs of five to eight characters come back unchanged because the two kept
     * ranges overlap, and anything shorter yields "".
     */
    public static String maskMiddle(String raw) {
        AppMethodBeat.i(7497);
        StringBuilder sb = new StringBuilder();
        if (raw.length() >= 5) {
            for (int i = 0; i < raw.length(); i++) {
                if (i < 4) {
                    sb.append(raw.charAt(i));
                } else if (i > raw.length() - 5) {
                    sb.append(raw.charAt(i));
                } else {
                    sb.append("*");
                }
            }
        }
        String result = sb.toString();
        AppMethodBeat.o(7497);
        return result;
    }

    public static String stripSpaces(CharSequence seq) {
        AppMethodBeat.i(7498);
        if (TextUtils.isEmpty(seq)) {
            AppMethodBeat.o(7498);
            return "";
        }
        // trim removes edge whitespace and replace removes every inner ASCII space, so " 138 1234
        // 5678 " becomes "13812345678"; a null or empty input gives "".
        String result = seq.toString().trim().replace(" ", "");
        AppMethodBeat.o(7498);
        return result;
    }

    public static String[] splitBracketed(String raw) {
        AppMethodBeat.i(7500);
        String[] parts = new String[]{"", ""};
        if (TextUtils.isEmpty(raw)) {
            AppMethodBeat.o(7500);
            return parts;
        }
        Matcher matcher = BRACKET_PATTERN.matcher(raw);
        // Example: in "abc(def)" the match starts at 4, so parts[0] is "def" and parts[1] is
        // "abc". Using start minus one drops the opening bracket. With no bracket pair both
        // entries stay "".
        if (matcher.find()) {
            int i = matcher.start();
            CharSequence sub = raw.subSequence(i, matcher.end());
            parts[0] = sub.toString();
            parts[1] = raw.substring(0, i - 1);
        }
        AppMethodBeat.o(7500);
        return parts;
    }

    public static boolean isValidIdCard(String id) {
        AppMethodBeat.i(7502);
        // Accepts 15 digits, or 17 digits plus one final character from the class; a lower-case x
        // fails here.
        if (!id.matches("\\d{15}|\\d{17}[\\d,X]")) {
            AppMethodBeat.o(7502);
            return false;
        }
        // A 15-digit number is upgraded first, which appends a computed check character, so every
        // 15-digit input that passes the pattern is reported valid.
        if (id.length() == 15) {
            id = upgradeIdCard15To18(id);
        }
        if (id.length() != 18) {
            AppMethodBeat.o(7502);
            return false;
        }
        // The last character is compared as a string, so a check character of X must be upper
        // case.
        String code = id.substring(17, 18);
        boolean valid = code.equals(computeIdCheckCode(id));
        AppMethodBeat.o(7502);
        return valid;
    }

    public static String upgradeIdCard15To18(String id15) {
        AppMethodBeat.i(7503);
        // Inserting "19" after the first six digits gives 6 + 2 + 9 = 17 digits; the computed
        // check character makes 18.
        String prefix = id15.substring(0, 6);
        String suffix = id15.substring(6, 15);
        String s = prefix + "19";
        String combined = s + suffix;
        String checkCode = computeIdCheckCode(combined);
        String result = combined + checkCode;
        AppMethodBeat.o(7503);
        return result;
    }

    // Weighted mod-11 check digit over the first 17 digits
    private static String computeIdCheckCode(String id17) {
        AppMethodBeat.i(7504);
        // Example: seventeen 1s give a weighted sum of 100 (the first 17 weights added), 100 mod
        // 11 is 1, and CHECK_CODES[1] yields "0". parseInt throws on a non-digit, which the
        // pattern in isValidIdCard rules out for the first 17 positions.
        String prefix = id17.substring(0, 17);
        int[] digits = new int[17];
        for (int i = 0; i < 17; i++) {
            digits[i] = Integer.parseInt(prefix.substring(i, i + 1));
        }
        int weighted = 0;
        for (int i = 0; i < 17; i++) {
            weighted += (ID_WEIGHTS[i] * digits[i]);
        }
        int mod = weighted % 11;
        if (mod == 2) {
            AppMethodBeat.o(7504);
            return "X";
        }
        String result = String.valueOf(CHECK_CODES[mod]);
        AppMethodBeat.o(7504);
        return result;
    }

    /**
     * Requires exactly 11 characters, all digits, with 1 first; null or empty gives false.
     */
    public static boolean isValidPhone(String phone) {
        AppMethodBeat.i(7505);
        if (TextUtils.isEmpty(phone)) {
            AppMethodBeat.o(7505);
            return false;
        }
        if (phone.length() != 11) {
            AppMethodBeat.o(7505);
            return false;
        }
        Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher m = p.matcher(phone);
        boolean result = m.matches();
        AppMethodBeat.o(7505);
        return result;
    }

    public static String sha1Hex(String text) {
        AppMethodBeat.i(7506);
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(text.getBytes("utf-8"), 0, text.length());
            byte[] digest = md.digest();
            String result = toHex(digest);
            AppMethodBeat.o(7506);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(7506);
            return "";
        }
    }

    // Lowercase hex, high nibble first
    private static String toHex(byte[] data) {
        AppMethodBeat.i(7507);
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // num starts as the high nibble and is replaced by the low nibble after the first
            // pass, so each byte gives two characters. 48 and 97 are the codes of '0' and 'a', so
            // 0x3f gives "3f". Masking with 0xf after the shift strips the sign extension of
            // negative bytes, so 0xff gives "ff".
            for (int j = 0, num = b >>> 4 & 0xf; j < 2; j++) {
                if (num >= 0 && num <= 9) {
                    sb.append((char) (num + 48));
                } else {
                    sb.append((char) (num - 10 + 97));
                }
                num = b & 0xf;
            }
        }
        String result = sb.toString();
        AppMethodBeat.o(7507);
        return result;
    }

    public static boolean isEditTextEmpty(EditText view) {
        AppMethodBeat.i(7508);
        String text = view.getText().toString().trim();
        // Whitespace-only content counts as empty.
        boolean result = text == null || text.length() <= 0;
        AppMethodBeat.o(7508);
        return result;
    }

    public static boolean isNotBlank(String input) {
        AppMethodBeat.i(7509);
        boolean result = input != null && !"".equals(input.trim());
        AppMethodBeat.o(7509);
        return result;
    }

    public static boolean isMeaningfulText(String input) {
        AppMethodBeat.i(7510);
        // Also rejects the literal text "null"; surrounding spaces are ignored but case is not.
        boolean result = input != null && !"".equals(input.trim()) && !"null".equals(input.trim());
        AppMethodBeat.o(7510);
        return result;
    }

    public static String maskPhone(String raw) {
        AppMethodBeat.i(7511);
        if (TextUtils.isEmpty(raw)) {
            AppMethodBeat.o(7511);
            return "";
        }
        if (raw.length() == 11) {
            // "13812345678" becomes "138****5678"; any other length is returned unmasked.
            String masked = raw.substring(0, 3) + "****" + raw.substring(7);
            AppMethodBeat.o(7511);
            return masked;
        }
        AppMethodBeat.o(7511);
        return raw;
    }

    public static String maskTail(String raw) {
        AppMethodBeat.i(7512);
        if (isNotBlank(raw)) {
            // "6222021234" becomes "*1234"; four characters or fewer are kept whole behind a
            // single star, and blank input gives "".
            String tail = raw.length() > 4 ? raw.substring(raw.length() - 4, raw.length()) : raw;
            String result = "*" + tail;
            AppMethodBeat.o(7512);
            return result;
        }
        AppMethodBeat.o(7512);
        return "";
    }

    public static String maskFirstChar(String raw) {
        AppMethodBeat.i(7513);
        // Stars only the first character; an empty string still gives "*".
        String result = raw.length() > 1 ? "*" + raw.substring(1, raw.length()) : "*";
        AppMethodBeat.o(7513);
        return result;
    }

    /**
     * Groups the digits 3-4-4 with spaces and puts anything past the eleventh character in one
     * more group. "13812345678" gives "138 1234 5678" and "1381" gives "138 1"; up to three
     * characters are returned as they are.
     */
    public static String formatPhone(String phone) {
        AppMethodBeat.i(7514);
        if (TextUtils.isEmpty(phone)) {
            AppMethodBeat.o(7514);
            return "";
        }
        int len = phone.length();
        if (len <= 3) {
            String result = phone.substring(0, len);
            AppMethodBeat.o(7514);
            return result;
        }
        String result = phone.substring(0, 3);
        if (len <= 7) {
            result = result + " " + phone.substring(3, len);
            AppMethodBeat.o(7514);
            return result;
        }
        result = result + " " + phone.substring(3, 7);
        if (len <= 11) {
            result = result + " " + phone.substring(7, len);
            AppMethodBeat.o(7514);
            return result;
        }
        result = result + " " + phone.substring(7, 11) + " " + phone.substring(11);
        AppMethodBeat.o(7514);
        return result;
    }

    /**
     * Returns baseUrl unchanged when it or params is empty, when it has no url query parameter, or
     * when parsing throws.
     */
    public static String appendParamsToUrl(String baseUrl, HashMap<String, String> params) {
        AppMethodBeat.i(7516);
        if (TextUtils.isEmpty(baseUrl) || params == null || params.keySet().isEmpty()) {
            AppMethodBeat.o(7516);
            return baseUrl;
        }
        try {
            Uri uri = Uri.parse(baseUrl);
            // getQueryParameter decodes the value, so the inner URL is rebuilt from its decoded
            // form.
            String innerUrl = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(innerUrl)) {
                AppMethodBeat.o(7516);
                return baseUrl;
            }
            Uri innerUri = Uri.parse(innerUrl);
            Uri.Builder builder = innerUri.buildUpon();
            // Parameters go in HashMap iteration order, which is not insertion order.
            for (String key : params.keySet()) {
                builder.appendQueryParameter(key, params.get(key));
            }
            String combined = baseUrl.replaceAll("(url=[^&]*)", "url=" + builder.toString());
            AppMethodBeat.o(7516);
            return combined;
        } catch (Exception e) {
            AppMethodBeat.o(7516);
            return baseUrl;
        }
    }
}
