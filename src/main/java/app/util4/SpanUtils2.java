/*
 * Builds SpannableString objects that color, resize or underline parts of a text. highlightText
 * styles only the first occurrence of one key, while highlightAll colors every non-overlapping
 * occurrence of each key in a list.
 */
package app.util4;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.List;

/**
 * 文字设置颜色或者大小的的span帮助类
 *
 */
public class SpanUtils2 {

    /**
     * 设置下划线
     *
     * @param ss    文本
     * @param start 起始位置
     * @param end   结束位置
     */
    public static SpannableString underline(SpannableString ss, int start, int end) {
        AppMethodBeat.i(18005);
        // The span covers start inclusive to end exclusive and does not grow when text is inserted
        // at either edge; start and end must lie within the text or setSpan throws.
        ss.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AppMethodBeat.o(18005);
        return ss;
    }

    /**
     * 设置高亮文字,一般用于搜索关键字的高亮显示
     *
     * @param text    文本
     * @param key     关键词
     * @param color   高亮文字颜色
     * @param bigsize 高亮文字大小(函数参数,单位是像素px)
     */
    public static SpannableString highlightText(String text, String key, int color, int bigsize) {
        AppMethodBeat.i(18006);
        if (TextUtils.isEmpty(text)) {
            SpannableString spannableString = new SpannableString("");
            AppMethodBeat.o(18006);
            return spannableString;
        }

        if (TextUtils.isEmpty(key)) {
            SpannableString spannableString = new SpannableString(text);
            AppMethodBeat.o(18006);
            return spannableString;
        }

        // indexOf finds only the first match, so in "abcabc" the key "bc" styles only positions 1
        // to 3.
        int start = text.indexOf(key);
        if (start < 0) {
            SpannableString spannableString = new SpannableString(text);
            AppMethodBeat.o(18006);
            return spannableString;
        }

        int end = start + key.length();
        // A color of 0 skips the color span, so a fully transparent color cannot be applied; a
        // bigsize of 0 or less likewise leaves the size unchanged.
        SpannableString s = new SpannableString(text);
        // 给新的字符串添加颜色
        if (color != 0)//设置了颜色的话
            s.setSpan(new ForegroundColorSpan(color), start, end,
                      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (bigsize > 0)//设置了大小的话
            s.setSpan(new AbsoluteSizeSpan(bigsize), start, end,
                      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AppMethodBeat.o(18006);
        return s;
    }

    /**
     * 设置高亮文字,一般用于搜索关键字的高亮显示
     *
     * @param text    文本
     * @param keys     关键词列表
     * @param color   高亮文字颜色
     */
    public static SpannableString highlightAll(String text, List<String> keys, int color) {
        AppMethodBeat.i(18007);
        SpannableString s = new SpannableString(text);
        if (keys == null || keys.isEmpty()) {//为空不用处理
            AppMethodBeat.o(18007);
            return s;
        }
        int start = 0;
        int end = 0;
        for (int i = 0; i < keys.size(); i++) {//寻找所有关键词
            // Empty keys are skipped because indexOf("") matches at start itself, which makes end
            // equal start, so the while loop below would never advance.
            if (TextUtils.isEmpty(keys.get(i)))
                continue;
            if (text.contains(keys.get(i))) {
                start = 0;
                while ((start = text.indexOf(keys.get(i), start)) > -1) {
                    end = start + keys.get(i).length();

                    // SPAN_EXCLUSIVE_INCLUSIVE lets a span extend over text that is later inserted
                    // at its end.
                    s.setSpan(new ForegroundColorSpan(color), start, end,
                              Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    // Searching resumes at end, so matches never overlap: in "aaaa" the key "aa"
                    // colors 0 to 2 and then 2 to 4.
                    start = end;
                }
            }
        }
        AppMethodBeat.o(18007);
        return s;
    }
}
