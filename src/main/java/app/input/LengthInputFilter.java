/*
 * An InputFilter that keeps edited text at most maxLength chars by trimming what is typed or
 * pasted to the room left, and shows a short toast with the limit when there is no room. Returning
 * null lets the platform accept the input unchanged, and returning a shorter sequence or ""
 * replaces it.
 */
package app.input;

import android.text.InputFilter;
import android.text.Spanned;

import com.bx.calmelor.trace.core.AppMethodBeat;

import app.toast.ToastUtils;

/**
 * 输入框字数限制
 *
 */
public class LengthInputFilter implements InputFilter {

    /**
     * The limit is counted in UTF-16 chars, so a character outside the Basic Multilingual Plane
     * uses two.
     */
    private final int maxLength;

    public LengthInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        AppMethodBeat.i(173);

        /**
         * dest:输入框中已有的文本。
         * source:待输入的文本。
         * dstart、dend:dest中将被替换的区间。
         *
         * 需要做的是按剩余长度裁剪source，然后返回裁剪后的结果
         */
        int keep = maxLength - (dest.length() - (dend - dstart));
        // Example: maxLength 10, dest length 8, replacing 2 chars gives keep = 10 - (8 - 2) = 4;
        // with no chars replaced it would be 2.
        if (keep <= 0) {
            ToastUtils.showShortToast(maxLength + "");
            AppMethodBeat.o(173);
            return "";
        } else if (keep >= end - start) {
            AppMethodBeat.o(173);
            return null; // keep original
        } else {
            keep += start;
            // A cut that falls just after a high surrogate would split a surrogate pair, so the
            // cut moves back one char; if that leaves nothing, "" rejects the input.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    AppMethodBeat.o(173);
                    return "";
                }
            }
            CharSequence cs = source.subSequence(start, keep);
            AppMethodBeat.o(173);
            return cs;
        }
    }

    public int getMaxLength() {
        return maxLength;
    }
}
