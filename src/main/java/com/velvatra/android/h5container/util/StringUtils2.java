/*
 * Null-tolerant string helpers for empty and blank checks, trimming, null-safe equals, length and
 * contains, query appending, fixed-size grouping and splitting, newline conversion and phone
 * masking. Several build on each other: isNotEmpty and trimToNull use isEmpty, isNotBlank uses
 * isBlank, and appendParam uses isNotBlank. splitByLength hands its chunk count to splitChunks,
 * which cuts each piece with substringSafe.
 */
package com.velvatra.android.h5container.util;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils2 {

    public static final String EMPTY = "";

    public static final int INVALID_INDEX = -1;

    public static boolean isEmpty(String str) {
        AppMethodBeat.i(5339);
        boolean result = str == null || str.length() == 0;
        AppMethodBeat.o(5339);
        return result;
    }

    public static boolean isNotEmpty(String str) {
        AppMethodBeat.i(5340);
        boolean result = !isEmpty(str);
        AppMethodBeat.o(5340);
        return result;
    }

    /**
     * Null, "" and strings made only of Character.isWhitespace characters count as blank: " \t" is
     * blank, " a" is not.
     */
    public static boolean isBlank(String str) {
        AppMethodBeat.i(5341);
        if (str == null || str.length() == 0) {
            AppMethodBeat.o(5341);
            return true;
        }
        int stringLen = str.length();
        for (int i = 0; i < stringLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                AppMethodBeat.o(5341);
                return false;
            }
        }
        AppMethodBeat.o(5341);
        return true;
    }

    public static boolean isNotBlank(String str) {
        AppMethodBeat.i(5343);
        boolean result = !isBlank(str);
        AppMethodBeat.o(5343);
        return result;
    }

    /**
     * 判断数组是否非空且有元素
     */
    public static boolean hasElements(String[] strings) {
        if (strings != null && strings.length > 0) {
            return true;
        }
        return false;
    }

    public static String trim(String str) {
        AppMethodBeat.i(5344);
        String result = str == null ? null : str.trim();
        AppMethodBeat.o(5344);
        return result;
    }

    /**
     * Trims first, so "  " becomes "" and then null.
     */
    public static String trimToNull(String str) {
        AppMethodBeat.i(5345);
        String ts = trim(str);
        String result = isEmpty(ts) ? null : ts;
        AppMethodBeat.o(5345);
        return result;
    }

    public static String trimToEmpty(String str) {
        AppMethodBeat.i(5346);
        String result = str == null ? EMPTY : str.trim();
        AppMethodBeat.o(5346);
        return result;
    }

    public static boolean equals(String str1, String str2) {
        AppMethodBeat.i(5347);

        boolean result = str1 == null ? str2 == null : str1.equals(str2);

        AppMethodBeat.o(5347);
        return result;
    }

    public static int length(String str) {
        AppMethodBeat.i(5348);
        int result = str == null ? 0 : str.length();
        AppMethodBeat.o(5348);
        return result;
    }

    /**
     * A null str gives false; a non-null str with a null searchStr makes String.contains throw
     * NullPointerException.
     */
    public static boolean contains(String str, String searchStr) {
        AppMethodBeat.i(5349);
        boolean result = str == null ? false : str.contains(searchStr);
        AppMethodBeat.o(5349);
        return result;
    }

    /**
     * Blank sources, null included, come back unchanged. Any "?" already present selects "&":
     * "a.html" plus "x=1" gives "a.html?x=1", and "a.html?y=2" gives "a.html?y=2&x=1". param is
     * appended as given, without encoding.
     */
    public static String appendParam(String source, String param) {
        AppMethodBeat.i(5350);
        if (StringUtils2.isNotBlank(source)) {
            if (source.indexOf("?") != INVALID_INDEX) {
                source = source + "&" + param;
            } else {
                source = source + "?" + param;
            }
        }
        AppMethodBeat.o(5350);
        return source;
    }

    /**
     * Adds a space after a full group only while at least groupSize characters follow, so the last
     * group absorbs a short tail. ("12345678", 4) gives "1234 5678", but ("123456789", 4) gives
     * "1234 56789". groupSize must be non-zero.
     */
    public static String groupChars(String source, int groupSize) {
        AppMethodBeat.i(5351);
        StringBuffer sb = new StringBuffer();
        int sourceLen = source.length();
        for (int i = 0; i < sourceLen; i++) {
            sb.append(source.charAt(i));
            if ((i + 1) % groupSize == 0 && sourceLen - i > groupSize) {
                sb.append(" ");
            }
        }

        String result = sb.toString();
        AppMethodBeat.o(5351);
        return result;
    }

    /**
     * Treats a string as HTML when it starts with a tag of word characters such as "<p>" followed
     * by at least one more character; because "." stops at line terminators, only a string without
     * line breaks can match.
     */
    private static final String TAG_PATTERN = "^<\\w*>.+";
    /**
     * 将字符串中的\n和\r\n换成<br />
     * 如果字符串已经是html格式，不处理
     */
    public static String nlToBr(String str) {
        AppMethodBeat.i(5352);
        Pattern p = Pattern.compile(TAG_PATTERN);
        if (p.matcher(str).matches()) {
            AppMethodBeat.o(5352);
            return str;
        }

        // \r\n is replaced first, so a Windows line break yields one <br /> rather than two; a
        // lone \r is left as is.
        String result = str.replaceAll("\r\n", "<br />").replaceAll("\n", "<br />");
        AppMethodBeat.o(5352);
        return result;
    }

    /**
     * 对手机号进行</br>加密</br>规则</br>1.加密位数：手机号码4-7位</br>2.加密字符：*</br>例：138****0000
     *
     * @param text 用户输入手机号
     * @return 加密结果
     */
    public static String maskPhone(String text) {
        AppMethodBeat.i(5353);
        // Each run of eleven digits keeps its first three and last four digits: "13812345678"
        // becomes "138****5678".
        String result = text.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        AppMethodBeat.o(5353);
        return result;
    }

    /**
     * splitByLength("123456789", 4) = ["1234","5678","9"]
     */
    public static List<String> splitByLength(String str, int sliceLength) {
        AppMethodBeat.i(5354);
        int chunkCount = str.length() / sliceLength;
        int remainCount = str.length() % sliceLength;
        if (remainCount != 0) {
            chunkCount++;
        }
        List<String> result = splitChunks(str, sliceLength, chunkCount);
        AppMethodBeat.o(5354);
        return result;
    }

    private static List<String> splitChunks(String str, int sliceLength, int chunkCount) {
        AppMethodBeat.i(5355);
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < chunkCount; i++) {
            list.add(substringSafe(str, i * sliceLength, (i + 1) * sliceLength));
        }
        AppMethodBeat.o(5355);
        return list;
    }

    /**
     * Clamps endIndex to the length so the last chunk can be short. A beginIndex past the end
     * gives null, which the rounded-up count from splitByLength never reaches.
     */
    private static String substringSafe(String str, int beginIndex, int endIndex) {
        AppMethodBeat.i(5356);
        if (beginIndex > str.length()) {
            AppMethodBeat.o(5356);
            return null;
        }

        if (endIndex > str.length()) {
            String result = str.substring(beginIndex, str.length());
            AppMethodBeat.o(5356);
            return result;
        }

        String result = str.substring(beginIndex, endIndex);
        AppMethodBeat.o(5356);
        return result;
    }

    public static String nullToEmpty(String str) {
        return str == null ? EMPTY : str;
    }
}
