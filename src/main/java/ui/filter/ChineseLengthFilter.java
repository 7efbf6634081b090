/*
 * Limits EditText input by a weighted length in which each wide character, as judged by
 * isWideChar, costs two units and every other character costs one. filter weighs the current text,
 * the span being replaced and the incoming text. It then blocks the input, accepts it whole, or
 * keeps the longest prefix that fits, calling the optional callback in each case. The limit comes
 * from maxLength.
 */
package ui.filter;

import android.text.InputFilter;
import android.text.Spanned;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class ChineseLengthFilter extends InputFilter.LengthFilter {
    private FilterCallback callback;
    private int maxLength;

    public ChineseLengthFilter(int max) {
        super(max);
        this.maxLength = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        AppMethodBeat.i(7448);
        int deleteWeight = getWeightedLength(dest.subSequence(dstart, dend).toString());
        int currentWeight = getWeightedLength(dest.toString());
        int incomingWeight = getWeightedLength(source.subSequence(start, end).toString());
        // Room left once the replaced span is freed; a limit of 10 with "abcd" present and nothing
        // selected leaves 6.
        int availableSpace = maxLength - (currentWeight - deleteWeight);
        if (availableSpace <= 0) {
            if (callback != null) {
                callback.onLimitReached();
            }
            AppMethodBeat.o(7448);
            return "";
        }
        if (availableSpace >= incomingWeight) {
            if (callback != null) {
                callback.onInputRejected();
            }
            AppMethodBeat.o(7448);
            // This accepting path calls onInputRejected, and returning null keeps the source as
            // typed.
            return null;
        }
        int accumulatedWeight = 0;
        int i;
        // Example: with 6 units left, "中文字a" weighs 7. The running total goes 2, 4, 6 and breaks
        // at 7 on "a", so i is start + 3 and "中文字" is kept.
        for (i = start; i <= end; i++) {
            char ch = source.charAt(i);
            if (isWideChar(ch)) {
                accumulatedWeight += 2;
            } else {
                accumulatedWeight++;
            }
            if (accumulatedWeight > availableSpace) {
                break;
            }
        }
        if (callback != null) {
            callback.onLimitReached();
        }
        CharSequence result = source.subSequence(start, i);
        AppMethodBeat.o(7448);
        return result;
    }

    public void setCallback(FilterCallback cb) {
        this.callback = cb;
    }

    public static boolean isEmpty(String text) {
        AppMethodBeat.i(7449);
        boolean result = text == null || "".equals(text);
        AppMethodBeat.o(7449);
        return result;
    }

    public static int getWeightedLength(String text) {
        AppMethodBeat.i(7450);
        if (isEmpty(text)) {
            AppMethodBeat.o(7450);
            return 0;
        }
        int len = text.length();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isWideChar(c)) {
                // Adding one per wide character on top of the plain length makes each of them
                // count two, so "ab中" weighs 4.
                len++;
            }
        }
        AppMethodBeat.o(7450);
        return len;
    }

    public static int countWideChars(String text) {
        AppMethodBeat.i(7451);
        if (isEmpty(text)) {
            AppMethodBeat.o(7451);
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isWideChar(c)) {
                count++;
            }
        }
        AppMethodBeat.o(7451);
        return count;
    }

    // Counts as two units: anything outside printable ASCII and half-width katakana
    public static boolean isWideChar(char ch) {
        return (ch < 32 || ch > 127) && (ch < '｡' || ch > 'ﾟ');
    }

    public interface FilterCallback {
        void onLimitReached();

        void onInputRejected();
    }
}
