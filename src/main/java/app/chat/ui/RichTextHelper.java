/*
 * Builds SpannableStrings that show emoji codes as scaled images and, in one mode, turn HTML-style
 * anchor tags into clickable underlined text. Emoji matches come from EmojiTextHelper's pattern,
 * and each found drawable is resized from its intrinsic size and wrapped in an ImageSpan.
 * buildSpannable first strips each anchor tag down to its inner text, then lays emoji over the
 * result, and attaches the link spans only when isDialogMsg is true. The setText helpers push the
 * result into a TextView; applyEmojiToEditable adds emoji spans to a just-edited range of input
 * text.
 */
package app.chat.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tg.ui.emoji.EmojiTextHelper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本/Emoji 渲染帮助类
 */
public class RichTextHelper {
    public static final float DEFAULT_EMOJI_SCALE = 0.6f;
    private static final float SMALL_EMOJI_SCALE = 0.45f;
    /**
     * Non-greedy, so two tags on one line are matched separately rather than as one span from the
     * first opening tag to the last closing tag.
     */
    private static Pattern LINK_PATTERN = Pattern.compile("<a.*?>.*?</a>");

    /**
     * 文本中的emoji或者富文本图片处理
     */
    public static void setTextWithEmoji(Context context, View view, String rawText, int align) {
        setTextWithEmojiScaled(context, view, rawText, align, DEFAULT_EMOJI_SCALE);
    }

    public static void setTextWithEmojiScaled(Context context, View view, String rawText, int align, float scale) {
        SpannableString spannableString = buildEmojiSpannable(context, rawText, scale, align);
        setSpannedText(view, spannableString);
    }

    private static SpannableString buildEmojiSpannable(Context context, String rawText, float scale, int align) {
        // Null text becomes an empty string, so no match is found and an empty spannable is
        // returned.
        SpannableString sb = new SpannableString(rawText == null ? "" : rawText);
        String str = rawText == null ? "" : String.valueOf(rawText);

        Matcher matcher = EmojiTextHelper.INSTANCE.getEmojiPattern().matcher(str);
        while (matcher.find()) {
            String tmp = matcher.group();
            int start = matcher.start();
            int end = matcher.end();
            Drawable drawable = loadEmojiDrawable(context, tmp, scale);
            // Codes with no drawable stay as plain text.
            if (drawable != null) {
                ImageSpan span = new ImageSpan(drawable, align);
                sb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }

    public static void applyEmojiText(Context context, View view, String content, int align, float emojiScale) {
        SpannableString spannableString = buildSpannable(context, content, emojiScale, align, false);
        setSpannedText(view, spannableString);
    }

    public static void setSpannedText(View view, SpannableString spannableString) {
        if (view instanceof TextView) {
            ((TextView) view).setText(spannableString);
        } else if (view instanceof EditText) {
            ((EditText) view).setText(spannableString);
        }
    }

    public static SpannableString buildSpannable(Context context, String rawText, float emojiScale, int imageSpanAlignment, boolean isDialogMsg) {
        ArrayList<LinkSpan> spans = new ArrayList<>();
        String str = rawText == null ? "" : String.valueOf(rawText);
        // Example: "hi <a href=\"x.com\">site</a>!" matches at 3 to 27 and becomes "hi site!",
        // with the link range 3 to 7.
        Matcher matcher = LINK_PATTERN.matcher(str);

        // replace each <a> tag with its text and remember the link range
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            LinkSpan span = parseLink(str.substring(start, end));
            str = str.substring(0, start) + span.getText() + str.substring(end);
            span.setRange(start, start + span.getText().length());
            spans.add(span);
            // The matcher is rebuilt on the shortened string and searches it from the start again,
            // because offsets after each replacement have moved.
            matcher = LINK_PATTERN.matcher(str);
        }

        SpannableString sb = new SpannableString(str);
        // Emoji are matched on the text with tags removed, so emoji spans and link ranges share
        // the same offsets.
        matcher = EmojiTextHelper.INSTANCE.getEmojiPattern().matcher(str);

        while (matcher.find()) {
            String tmp = matcher.group();
            int start = matcher.start();
            int end = matcher.end();
            Drawable drawable = loadEmojiDrawable(context, tmp, emojiScale);
            if (drawable != null) {
                ImageSpan span = new ImageSpan(drawable, imageSpanAlignment);
                sb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // When false, the tags are still stripped, but the link text is left plain.
        if (isDialogMsg) {
            for (LinkSpan span : spans) {
                sb.setSpan(span, span.start, span.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return sb;
    }

    private static Drawable loadEmojiDrawable(Context context, String emoji, float scale) {
        Drawable d = EmojiTextHelper.INSTANCE.drawable(context, emoji);
        if (d != null) {
            // Bounds scale the intrinsic size and truncate toward zero. Example: a 64 by 64
            // drawable at 0.6 becomes 38 by 38.
            int w = (int) (d.getIntrinsicWidth() * scale);
            int h = (int) (d.getIntrinsicHeight() * scale);
            d.setBounds(0, 0, w, h);
        }
        return d;
    }

    private static LinkSpan parseLink(String input) {
        String lowerInput = input.toLowerCase();
        String url = null;
        String text = null;
        // The url is taken between the first two double quotes in the tag, so a quoted attribute
        // placed before href would be read instead.
        if (lowerInput.contains("href")) {
            int start = input.indexOf("\"");
            int end = input.indexOf("\"", start + 1);
            if (end > start) {
                url = input.substring(start + 1, end);
            }
        }
        // The text is what lies between the first '>' and the next '<'.
        int start = input.indexOf(">");
        int end = input.indexOf("<", start);
        if (end > start) {
            text = input.substring(start + 1, end);
        }
        return new LinkSpan(text, url);
    }

    public static void applyEmojiToEditable(Context context, Editable editable, int start, int count) {
        // Only the changed range start to start+count is scanned, and the guard skips it when it
        // runs past the editable's end. Match offsets are relative to the subsequence, so start is
        // added back.
        if (count > 0 && editable.length() >= start + count) {
            CharSequence sequence = editable.subSequence(start, start + count);
            Matcher matcher = EmojiTextHelper.INSTANCE.getEmojiPattern().matcher(sequence);
            while (matcher.find()) {
                int from = start + matcher.start();
                int to = start + matcher.end();
                String tmp = editable.subSequence(from, to).toString();
                Drawable drawable = loadEmojiDrawable(context, tmp, SMALL_EMOJI_SCALE);
                if (drawable != null) {
                    // Uses ImageSpan's default bottom alignment and the smaller 0.45 scale meant
                    // for input text.
                    ImageSpan span = new ImageSpan(drawable);
                    editable.setSpan(span, from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    public static SpannableString createSpannable(Context context, String rawText, float emojiScale, int imageSpanAlignment) {
        // Always attaches link spans (isDialogMsg true) and sizes emoji at DEFAULT_EMOJI_SCALE.
        return buildSpannable(context, rawText, DEFAULT_EMOJI_SCALE, imageSpanAlignment, true);
    }

    /**
     * Clickable span over a stripped anchor's text, holding its url and its range in the rewritten
     * string.
     */
    private static class LinkSpan extends ClickableSpan {
        private String text;
        private String url;
        private int start;
        private int end;

        LinkSpan(String text, String url) {
            this.text = text;
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Keeps the inherited link styling and forces an underline.
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {

            try {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                String schema = Uri.parse(url).getScheme();
                if (TextUtils.isEmpty(schema)) {
                    url = "http://" + url;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public String getText() {
            return text;
        }

        /**
         * Set only after the tag has been replaced, so the range matches offsets in the final
         * text.
         */
        public void setRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
